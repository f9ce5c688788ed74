/*
 * Outlines leaves that are in the model's highlighting or selection, in one pass. shouldPaint
 * admits only those leaves. paintNode draws the view's rendered shape for a highlighted leaf with
 * a 4-pixel stroke in the probing colour, then for a selected leaf with a 2-pixel stroke in the
 * selection colour. A leaf that is both shows the thinner selection outline on top of the thicker
 * one.
 */
package com.jidesoft.treemap;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.List;

/**
 * Paints the highlighting and selection outlines of leaf nodes.
 */
class LeafHighlightRendering<N> extends AbstractPreorderRendering<N> {

    @Override
    public int getPasses(TreeMapModel<N> model) {
        return 1;
    }

    @Override
    public boolean shouldPaint(TreeMapView<N> view, N node) {
        TreeMapModel<N> model = view.getModel();
        return model.isLeaf(node) && ((model.getHighlighting() != null && model.getHighlighting().contains(node)) || (model.getSelection() != null && model.getSelection().contains(node)));
    }

    @Override
    public void paintNode(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rectangle, Shape shape) {
        TreeMapModel<N> model = view.getModel();
        // Empty rectangles are skipped, and the stroke is restored after each outline so later
        // painting sees the caller's stroke.
        if (model.isLeaf(node) && rectangle.width > 0 && rectangle.height > 0) {
            if (model.getHighlighting() != null && model.getHighlighting().contains(node)) {
                g.setPaint(model.getSettings().getProbingColor());
                Stroke oldStroke = g.getStroke();
                g.setStroke(new BasicStroke(4));
                g.draw(view.getRenderedShape(node));
                g.setStroke(oldStroke);
            }
            if (model.getSelection() != null && model.getSelection().contains(node)) {
                g.setPaint(model.getSettings().getSelectionColor());
                Stroke oldStroke = g.getStroke();
                g.setStroke(new BasicStroke(2));
                g.draw(view.getRenderedShape(node));
                g.setStroke(oldStroke);
            }
        }
    }
}
