package com.jidesoft.treemap;

import java.awt.Color;

/**
 * Colour arithmetic for the labelings.
 */
final class ColorHelper {
    private ColorHelper() {
    }

    /**
     * @return the RGB distance of the colours, 0 for the same colour and 1 for black and white.
     */
    static float diff(Color a, Color b) {
        double dr = a.getRed() - b.getRed();
        double dg = a.getGreen() - b.getGreen();
        double db = a.getBlue() - b.getBlue();
        // Dividing by 3 and by 255 scales to 0..1: black against white gives sqrt(3 * 255² / 3) /
        // 255 = 1; pure red against black gives about 0.58.
        return (float) (Math.sqrt((dr * dr + dg * dg + db * db) / 3) / 255);
    }

    /**
     * @return the HSB brightness, 0 to 1.
     */
    static double brightness(Color color) {
        return Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null)[2];
    }

    /**
     * @return the colour with the HSB brightness replaced, keeping hue, saturation and alpha.
     */
    static Color replaceBrightness(Color color, double brightness) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        int rgb = Color.HSBtoRGB(hsb[0], hsb[1], (float) brightness);
        // HSBtoRGB always returns an opaque colour, so only the low 24 bits are kept and the
        // original alpha is put back; the true flag makes Color read it.
        return new Color((rgb & 0xFFFFFF) | (color.getAlpha() << 24), true);
    }

    /**
     * @return the relative luminance, 0 for black to 1 for white.
     */
    static float luminance(Color color) {
        // The weights sum to 1, so white gives 1 and black 0; green weighs most.
        return (float) (0.2126 * linear(color.getRed()) + 0.7152 * linear(color.getGreen()) + 0.0722 * linear(color.getBlue()));
    }

    private static double linear(int channel) {
        double c = channel / 255.0;
        // Turns the gamma-encoded channel into linear light: small values are divided by 12.92,
        // the rest follow the power curve, e.g. channel 128 gives about 0.22.
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
