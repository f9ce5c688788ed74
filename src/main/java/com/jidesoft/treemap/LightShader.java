/*
 * Shades tree map cells as lit curved surfaces whose height in x and y is a downward parabola over
 * each cell's span. Each constructor stores four coefficients: the squared terms in x and y and
 * their linear terms. The constructor taking a previous shader adds the cell's terms onto the
 * previous one's, so the curves of nested cells stack. fillRaster derives a surface normal at
 * every pixel centre from the slope and writes shaded RGB values into a buffer and raster.
 * computeColor does the same at the cell's centre only. Brightness is ambient plus diffuse times
 * the cosine between the normal and the normalized light direction, clamped to 0..1.
 */
package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.image.WritableRaster;

/**
 * Computes the light shading of tree map cells.
 */
class LightShader {
    /**
     * Layout: [0] x squared, [1] y squared, [2] x linear, [3] y linear.
     */
    private final double[] coefficients = new double[4];

    public LightShader(TreeMapModel model, int left, int right, int width, int top, int bottom, int height) {
        double lightSourceHeight = 4.0 * model.getSettings().getLightSourceHeight();
        // A zero width gives a flat contribution instead of dividing by zero. Example: left 0,
        // right 10, width 10, light height 0.5 gives a = 2/10 = 0.2, so [2] = 2 and [0] = -0.2.
        double a = width > 0 ? lightSourceHeight / width : 0.0;
        // These are the slope terms of -a(p - left)(p - right). The constant is dropped because
        // only the derivative is used.
        coefficients[2] = a * (right + left);
        // The slope 2·[0]·p + [2] = -0.4p + 2 is zero at p = 5, the cell's middle, so the surface
        // peaks there.
        coefficients[0] = -a;

        double b = height > 0 ? lightSourceHeight / height : 0.0;
        coefficients[3] = b * (bottom + top);
        coefficients[1] = -b;
    }

    public LightShader(LightShader previous, TreeMapModel model, int left, int right, int width, int top, int bottom, int height) {
        // With a null previous shader every coefficient stays zero, so the surface is flat and
        // each pixel gets the same brightness.
        if (previous != null) {
            double lightSourceHeight = 4.0 * model.getSettings().getLightSourceHeight();
            double a = width > 0 ? lightSourceHeight / width : 0.0;
            coefficients[2] = previous.coefficients[2] + a * (right + left);
            coefficients[0] = previous.coefficients[0] - a;

            double b = height > 0 ? lightSourceHeight / height : 0.0;
            coefficients[3] = previous.coefficients[3] + b * (bottom + top);
            coefficients[1] = previous.coefficients[1] - b;
        }
    }

    /**
     * efg must hold at least 3·width·height ints, filled row by row as RGB triples. A null colour
     * returns at once and leaves the raster unchanged.
     */
    public void fillRaster(TreeMapModel model, Color c, int x, int y, int width, int height, WritableRaster raster, int[] efg) {
        if (c == null)
            return;
        int ymax = y + height;
        int xmax = x + width;
        double r0 = c.getRed();
        double g0 = c.getGreen();
        double b0 = c.getBlue();
        double ambient = model.getSettings().getLightSourceAmbient();
        double diffuse = 1.0 - model.getSettings().getLightSourceAmbient();
        double s_x = model.getNormalizedLightSourceX();
        double s_y = model.getNormalizedLightSourceY();
        double s_z = model.getNormalizedLightSourceZ();
        // The factor 2 comes from differentiating the squared term.
        double coeff_x = 2.0 * coefficients[0];
        double coeff_y = 2.0 * coefficients[1];
        double coeff_x0 = coefficients[2];
        double coeff_y0 = coefficients[3];

        assert !Double.isInfinite(coeff_x) : coeff_x;
        assert !Double.isInfinite(coeff_y) : coeff_y;
        assert !Double.isInfinite(coeff_x0) : coeff_x0;
        assert !Double.isInfinite(coeff_y0) : coeff_y0;

        double length;
        double brightness;
        int r, g, b;
        int i = 0;

        for (int py = y; py < ymax; py++) {
            for (int px = x; px < xmax; px++) {
                // Slopes are taken at the pixel centre (+0.5). The unnormalized normal is (-dz/dx,
                // -dz/dy, 1).
                double n_x = -(coeff_x * (px + 0.5) + coeff_x0);
                double n_y = -(coeff_y * (py + 0.5) + coeff_y0);
                length = Math.sqrt(n_x * n_x + n_y * n_y + 1.0);
                // On a flat spot the normal is (0, 0, 1) and length is 1, so brightness reduces to
                // ambient + diffuse·min(1, s_z).
                brightness = Math.min(1.0, Math.max(0.0, ambient + diffuse * Math.min(1.0, (n_x * s_x + n_y * s_y + s_z) / length)));
                assert brightness <= 1.0d : "" + brightness + ", " + n_x + ", " + n_y + ", " + coeff_y + ", " + coeff_x0 + ", " + c;
                // Casting truncates toward zero, so a channel never exceeds its original value.
                r = (int) (r0 * brightness);
                g = (int) (g0 * brightness);
                b = (int) (b0 * brightness);
                efg[i] = r;
                efg[i + 1] = g;
                efg[i + 2] = b;
                i += 3;
            }
        }
        // Pixels are written from the raster's origin; x and y only place the pixel centres on the
        // curve.
        raster.setPixels(0, 0, width, height, efg);
    }

    public Color computeColor(TreeMapModel model, Color c, int x, int y, int width, int height) {
        if (c == null)
            return null;
        int ymax = y + height;
        int xmax = x + width;
        double r0 = c.getRed();
        double g0 = c.getGreen();
        double b0 = c.getBlue();
        double ambient = model.getSettings().getLightSourceAmbient();
        double diffuse = 1.0 - model.getSettings().getLightSourceAmbient();
        double s_x = model.getNormalizedLightSourceX();
        double s_y = model.getNormalizedLightSourceY();
        double s_z = model.getNormalizedLightSourceZ();
        double coeff_x = 2.0 * coefficients[0];
        double coeff_y = 2.0 * coefficients[1];
        double coeff_x0 = coefficients[2];
        double coeff_y0 = coefficients[3];

        assert !Double.isInfinite(coeff_x) : coeff_x;
        assert !Double.isInfinite(coeff_y) : coeff_y;
        assert !Double.isInfinite(coeff_x0) : coeff_x0;
        assert !Double.isInfinite(coeff_y0) : coeff_y0;

        double length;
        double brightness;
        int r, g, b;

        // shade the cell by its center point
        int ymid = (y + ymax) / 2;
        // Integer division picks the middle pixel. For example, x 10 and width 5 give xmax 15 and
        // px 12, and the slope is evaluated at 12.5.
        int px = (x + xmax) / 2;
        int py = ymid;
        double n_x = -(coeff_x * (px + 0.5) + coeff_x0);
        double n_y = -(coeff_y * (py + 0.5) + coeff_y0);
        length = Math.sqrt(n_x * n_x + n_y * n_y + 1.0);
        brightness = Math.min(1.0, Math.max(0.0, ambient + diffuse * Math.min(1.0, (n_x * s_x + n_y * s_y + s_z) / length)));
        r = (int) (r0 * brightness);
        g = (int) (g0 * brightness);
        b = (int) (b0 * brightness);
        // Channels lie within 0..255 because brightness is clamped and the base colour's channels
        // are in that range.
        return new Color(r, g, b);
    }
}
