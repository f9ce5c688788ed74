/*
 * Paints treemap leaves: each background (an image, an icon or a label scaled to fit) and each
 * label, after shifting the leaf's rectangle diagonally in proportion to a numeric or date height
 * field when one is set. With such a height field, getPasses asks for two passes. Pass 0 visits
 * all nodes in preorder, and later passes visit only leaves sorted by screen position.
 * paintBackground and paintLabel act only on the last pass; each first runs getRenderedShape,
 * clips the Graphics to the result and restores the old clip before returning. The static image
 * panel and icon label are set up for each leaf just before being stamped through the renderer
 * pane.
 */
package com.jidesoft.treemap;

import com.jidesoft.utils.TypeUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base {@link Rendering} that paints leaf backgrounds and labels.
 */
abstract class BaseRendering<N> implements Rendering<N> {

    private final Color backgroundColor = new Color(177, 218, 227);

    // fields

    private final CellRendererPane rendererPane = new CellRendererPane();
    /**
     * Static, so one panel and one label serve every BaseRendering; each keeps the image or icon
     * of the last leaf painted until the next leaf sets it again.
     */
    private static final ImagePanel imagePanel = new ImagePanel();
    private static final JLabel iconLabel = new JLabel();

    static {
        // Background images are drawn at 10% opacity, and the panel is non-opaque so it does not
        // fill its bounds before drawing the image.
        imagePanel.setAlpha(.1f);
        imagePanel.setOpaque(false);
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Two passes only when the height field is valid and its type is numeric or temporal, for
     * example an Integer or Date column; an invalid field or any other type gives one pass.
     */
    @Override
    public int getPasses(TreeMapModel<N> model) {
        TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
        if (heightTreeMapField.isValid()) {
            if (TypeUtils.isNumericType(heightTreeMapField.getType())) { // handle numeric
                return 2;
            }
            else if (TypeUtils.isTemporalType(heightTreeMapField.getType())) { // handle temporal data
                return 2;
            }
        }
        return 1;
    }

    /**
     * Pass 0 returns the model's preorder over all nodes; any other pass returns only the leaves,
     * sorted by the sum of their screen-shape centre coordinates, so leaves toward the
     * bottom-right are visited later and paint over earlier ones where shifted shapes overlap.
     */
    @Override
    public Iterable<N> getOrder(final TreeMapView<N> view, N rootNode, int pass) {
        switch (pass) {
            case 0:
                return view.getModel().preorderEnumeration(rootNode);
            default:
                // Order by screen position
                List<N> leaves = new ArrayList<N>();
                for (N node : view.getModel().preorderEnumeration(rootNode)) {
                    if (view.getModel().isLeaf(node)) {
                        leaves.add(node);
                    }
                }

                Collections.sort(leaves, new Comparator<N>() {
                    @Override
                    public int compare(N o1, N o2) {
                        Shape shape1 = view.getScreenShape(o1);
                        Shape shape2 = view.getScreenShape(o2);
                        // A leaf with no screen shape sorts before every leaf that has one, and
                        // two such leaves compare equal.
                        if (shape1 == null) {
                            return shape2 != null ? -1 : 0;
                        }
                        if (shape2 == null) {
                            return 1;
                        }

                        Dimension dimension = view.getModel().getSettings().getDimension();
                        // Without a dimension the raw pixel sums are compared; with one, each axis
                        // is divided by its extent so both weigh equally, e.g. in 800x400 a centre
                        // (400,100) scores 0.75 and sorts before (100,300) at 0.875.
                        if (dimension == null) {
                            return Double.compare(shape1.getBounds2D().getCenterX() + shape1.getBounds2D().getCenterY(), shape2.getBounds2D().getCenterX() + shape2.getBounds2D().getCenterY());
                        }
                        else {
                            double width = dimension.getWidth();
                            double height = dimension.getHeight();
                            return Double.compare(shape1.getBounds2D().getCenterX() / width + shape1.getBounds2D().getCenterY() / height, shape2.getBounds2D().getCenterX() / width + shape2.getBounds2D().getCenterY() / height);
                        }
                    }
                });
                return leaves;
        }
    }

    /**
     * A leaf is shifted only when the height field is numeric or temporal and the value, min and
     * max are all non-null; otherwise the shape comes back unchanged. Example: zoom 1, maximum
     * height 0.05, dimension 800x600 and a value halfway between min and max give shift = -(1 *
     * 0.05 * 600 * 0.5) = -15.
     */
    @Override
    public Shape getRenderedShape(final TreeMapView<N> view, TreeMapModel<N> model, final N node, Shape shape) {
        // transform the leaf map
        if (model.isLeaf(node)) { // leaf
            // get the height field
            TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
            if (heightTreeMapField.isValid() && (TypeUtils.isNumericType(heightTreeMapField.getType()) || TypeUtils.isTemporalType(heightTreeMapField.getType()))) {
                // handle numeric
                Double min = model.getNumericMin(heightTreeMapField);
                Double max = model.getNumericMax(heightTreeMapField);

                // get the value of the current node
                Object value = model.getValueAt(node, heightTreeMapField.getIndex());
                if (value != null && max != null && min != null) {
                    // A value that is neither a Number nor a Date counts as 0; a Date counts as
                    // its epoch milliseconds, so dates normalize like numbers.
                    double nodeValue = 0;
                    if (value instanceof Number) {
                        nodeValue = ((Number) value).doubleValue();
                    }
                    else if (value instanceof Date) {
                        nodeValue = ((Date) value).getTime();
                    }

                    // normalize to within {0,1}
                    double normalizedValue = Math.abs((nodeValue - min) / (max - min));
                    if (shape instanceof Rectangle && model.getSettings().getDimension() != null) {
                        // Works on a clone so the caller's shape is never changed; non-Rectangle
                        // shapes, and every shape while the settings hold no dimension, pass
                        // through unshifted.
                        Rectangle r = (Rectangle) (((Rectangle) shape).clone());
                        // transform the rectangle
                        int shift = (int) (-view.getZoomFactor() * view.getModel().getSettings().getMaximumHeight() * Math.min(model.getSettings().getDimension().getWidth(), model.getSettings().getDimension().getHeight()) * normalizedValue);
                        // The same offset on both axes moves the leaf diagonally; being negative,
                        // larger values move further up and to the left.
                        r.translate(shift, shift);
                        return r;
                    }
                }
            }
        }
        return shape;
    }

    /**
     * Does nothing before the last pass, so in two-pass mode backgrounds follow the leaf order
     * from getOrder. Only leaves with a valid background field and rendered bounds wider and
     * taller than 1 pixel are painted. The field's type chooses the content: a BufferedImage goes
     * into the image panel, an Icon into the centred icon label, and any other type into a label
     * component from the view's label renderer.
     */
    @Override
    public void paintBackground(Graphics2D g, final TreeMapView<N> view, final N node, int pass, int passes, Rectangle rectangle, Shape shape) {
        // paint background

        if (pass != passes - 1) {
            // Returns before the clip is touched, so there is nothing to restore.
            return;
        }

        TreeMapModel<N> model = view.getModel();
        shape = getRenderedShape(view, model, node, shape);
        Rectangle renderedRectangle = shape.getBounds();

        Shape oldClip = g.getClip();
        // clip intersects with the current clip, so nothing spills outside the shifted shape; the
        // saved clip is restored at the end.
        g.clip(shape);

        TreeMapField backgroundTreeMapField = model.getSettings().getBackgroundTreeMapField();
        if (model.isLeaf(node)) { // leaf
            // paint the background
            if (backgroundTreeMapField.isValid() && renderedRectangle.width > 1 && renderedRectangle.height > 1) {

                if (BufferedImage.class.isAssignableFrom(backgroundTreeMapField.getType())) {
                    imagePanel.setImage((BufferedImage) model.getValueAt(node, backgroundTreeMapField.getIndex()));
                    rendererPane.paintComponent(g, imagePanel, view, renderedRectangle);
                }
                else if (Icon.class.isAssignableFrom(backgroundTreeMapField.getType())) {
                    iconLabel.setIcon((Icon) model.getValueAt(node, backgroundTreeMapField.getIndex()));
                    // Clears the text so only the icon shows in the shared label.
                    iconLabel.setText(null);
                    rendererPane.paintComponent(g, iconLabel, view, renderedRectangle);
                }
                else {
                    Font font = view.getModel().getSettings().getFieldSettings(backgroundTreeMapField).getLabelingFont();
                    // A text label needs a width over 5 pixels and a height of at least the font's
                    // point size; smaller cells get no label.
                    if (renderedRectangle.width > 5 && renderedRectangle.height >= font.getSize2D()) {
                        JComponent c = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, backgroundTreeMapField, node, new Dimension(renderedRectangle.width, renderedRectangle.height));
                        // Labels that do not word-wrap are left-aligned; word-wrap labels keep the
                        // alignment the renderer gave them.
                        if (c instanceof JLabel && view.getModel().getSettings().getFieldSettings(backgroundTreeMapField).getLabelingRendering() != EnhancedJLabel.Rendering.WordWrap) {
                            ((JLabel) c).setHorizontalAlignment(JLabel.LEFT);
                        }
                        c.setFont(font);
                        c.setForeground(view.getModel().getSettings().getFieldSettings(backgroundTreeMapField).getLabelingForeground());
                        c.setBackground(view.getModel().getSettings().getFieldSettings(backgroundTreeMapField).getLabelingEffectColor());
                        Dimension r = c.getPreferredSize();

                        // labelScale is how many times the preferred size fits in the cell, e.g. a
                        // 200x40 cell and a 100x20 label give 2, so a 12pt font becomes 24pt. A
                        // word-wrap label uses size*scale and may shrink, while the others take
                        // the larger of the base size and the scaled size and so never shrink.
                        float labelScale = Math.min((float) renderedRectangle.getWidth() / (float) r.getWidth(), (float) renderedRectangle.getHeight() / (float) r.getHeight());
                        float labelFontSize = font.getSize2D() * labelScale;
                        // adjust the labeling font
                        if (view.getModel().getSettings().getFieldSettings(backgroundTreeMapField).getLabelingRendering() == EnhancedJLabel.Rendering.WordWrap) {
                            // word wrap label
                        }
                        else {
                            labelFontSize = Math.max(font.getSize2D(), font.getSize2D() * labelScale);
                        }

                        // Skips the label when the font would drop below a quarter of the base
                        // size, e.g. under 3pt for a 12pt base; since only word-wrap sizes can
                        // shrink, only those labels are skipped.
                        if (labelFontSize >= font.getSize2D() / 4) {
                            c.setFont(font.deriveFont(labelFontSize));

                            Dimension newSize = c.getPreferredSize();
                            if (view.getModel().getSettings().getFieldSettings(backgroundTreeMapField).getLabelingRendering() == EnhancedJLabel.Rendering.WordWrap) {
                                // word wrap label
                            }
                            else {
                                // attempt to maximize the label
                                Dimension bestSize = new Dimension(0, 0);
                                // Grows the font by 20% a step while the preferred width keeps
                                // growing and still fits strictly inside the cell; s holds the
                                // last size that fit. Example: from 12pt, 14.4pt fits, so s
                                // becomes 14.4; 17.28pt is too wide, so the loop stops at 14.4.
                                // The loop also stops if a step does not widen the label.
                                float s = labelFontSize;
                                for (; ; ) {
                                    float nextSize = s * 1.2f;
                                    c.setFont(font.deriveFont(nextSize));
                                    newSize = c.getPreferredSize();
                                    if (bestSize.width < newSize.width) {
                                        bestSize = newSize;
                                        if (bestSize.height < renderedRectangle.height && bestSize.width < renderedRectangle.width) {
                                            s = nextSize;
                                            continue; // the while loop
                                        }
                                    }
                                    break;
                                }

                                // The loop leaves the last tried, possibly oversized font on the
                                // component, so the chosen size is applied again and measured
                                // again.
                                labelFontSize = s;
                                c.setFont(font.deriveFont(labelFontSize));
                                newSize = c.getPreferredSize();
                            }

                            // render
                            int x = renderedRectangle.x;
                            // Any vertical alignment other than TOP, BOTTOM or CENTER leaves y at
                            // 0.
                            int y = 0;
                            switch (view.getLabelRenderer().getVerticalAlignment(node)) {
                                case SwingConstants.TOP:
                                    y = renderedRectangle.y;
                                    break;
                                case SwingConstants.BOTTOM:
                                    // BOTTOM and CENTER fall back to the cell's top edge when the
                                    // label is taller than the cell.
                                    y = (renderedRectangle.height > newSize.height) ? renderedRectangle.y + (renderedRectangle.height - newSize.height) : renderedRectangle.y;
                                    break;
                                case SwingConstants.CENTER:
                                    y = (renderedRectangle.height > newSize.height) ? renderedRectangle.y + (renderedRectangle.height - newSize.height) / 2 : renderedRectangle.y;
                            }
                            // Word-wrap labels are painted at their own preferred width; the
                            // others span the full cell width, left-aligned.
                            int w = (view.getModel().getSettings().getFieldSettings(backgroundTreeMapField).getLabelingRendering() == EnhancedJLabel.Rendering.WordWrap) ? newSize.width : renderedRectangle.width;
                            int h = newSize.height;
                            rendererPane.paintComponent(g, c, view, x, y, w, h);
                        }
                    }
                }
            }
        }
        g.setClip(oldClip);
    }

    /**
     * Acts only on the last pass and delegates to the labeling of the node's group-by field. A
     * rectangle gets the full shifted bounds; any other shape gets a centred rectangle half as
     * wide and half as tall, e.g. bounds 100x60 at (0,0) give (25,15,50,30).
     */
    @Override
    public void paintLabel(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rectangle, Shape shape) {
        if (pass != passes - 1) {
            return;
        }

        TreeMapModel<N> model = view.getModel();
        shape = getRenderedShape(view, model, node, shape);
        Rectangle renderedRectangle = shape.getBounds();
        Shape oldClip = g.getClip();
        g.clip(shape);

        if (shape instanceof Rectangle) {
            model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabeling().paintLeaf(g, renderedRectangle, node, view);
        }
        else {
            // draw the label if any
            int w = renderedRectangle.width / 2;
            int h = renderedRectangle.height / 2;
            Rectangle r = new Rectangle(renderedRectangle.x + w / 2, renderedRectangle.y + h / 2, w, h);
            model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabeling().paintLeaf(g, r, node, view);

        }
        g.setClip(oldClip);
    }

    /**
     * Draws its image at the top-left corner, scaled by the smaller of the width and height ratios
     * so the aspect ratio is kept, e.g. a 400x100 image in a 200x100 panel gives ratio 0.5 and is
     * drawn at 200x50.
     */
    private static class ImagePanel extends JPanel {
        private BufferedImage image;
        private float alpha;

        public ImagePanel() {
            alpha = 1;
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            if (image != null) {
                Graphics2D g2d = (Graphics2D) g;
                Dimension r = getSize();
                double ratio = Math.min(r.getWidth() / image.getWidth(this),
                        r.getHeight() / image.getHeight(this));

                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                g2d.drawImage(image, 0, 0,
                        (int) (image.getWidth(this) * ratio),
                        (int) (image.getHeight(this) * ratio), this);
            }
        }

        public void setImage(BufferedImage image) {
            this.image = image;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }
    }
}
