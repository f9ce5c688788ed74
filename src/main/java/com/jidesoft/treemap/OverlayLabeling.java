/*
 * Draws a parent's header label on top of the parent's nested area instead of reserving a strip
 * for it, and sizes the header font with the view's zoom. paintParent stamps the header renderer's
 * component, in the group-by field's font and colors, into the nesting-reduced bounds, mapped to
 * screen. getTopHeaderSpacing reports the scaled font size as the header space, for nodes at the
 * top of that area.
 */
package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.CellRendererPane;

public class OverlayLabeling<N> extends AbstractLabeling<N> {
    private final CellRendererPane rendererPane = new CellRendererPane();

    @Override
    public Rectangle2D subtract(TreeMapModel<N> model, Rectangle2D clientBounds, N parent) {
        return clientBounds;
    }

    /**
     * Paint inside the bounds of a parent (ie the parent bounds)
     */
    @Override
    public void paintParent(Graphics2D g, Rectangle labelBounds, N parent, TreeMapView treeMapView, int pass, int passes) {
        // The label is painted only in the last pass, so children drawn in earlier passes lie
        // beneath it.
        boolean flag = AbstractTreeMapModel.FLAG;

        if (pass == passes - 1) { // only paint the label in the last pass
            TreeMapModel model = treeMapView.getModel();
            Font font = model.getSettings().getFieldSettings(model.getGroupByField(parent)).getHeaderFont();
            // At zoom factor 1 the scale is exactly 1, so the header font is used as it is. Beyond
            // that, the font grows by only SHARE_OF_ZOOM_FACTOR of the extra zoom.
            float scale = 1 + SHARE_OF_ZOOM_FACTOR * (treeMapView.getZoomFactor() - 1);
            float fontSize = font.getSize2D() * scale;
            Component c = treeMapView.getHeaderRenderer().getTreeMapHeaderRendererComponent(treeMapView, parent, new Dimension(labelBounds.width, labelBounds.height));
            Color fontColor = model.getSettings().getFieldSettings(model.getGroupByField(parent)).getHeaderForeground();
            Color backgroundColor = model.getSettings().getFieldSettings(model.getGroupByField(parent)).getHeaderEffectColor();
            c.setFont(fontSize != font.getSize2D() ? font.deriveFont(fontSize) : font);
            c.setForeground(fontColor);
            c.setBackground(!flag ? (backgroundColor == null ? null : backgroundColor.brighter()) : backgroundColor.brighter());
            // The label is placed in the parent's nested model bounds, converted to screen
            // coordinates, rather than in labelBounds.
            Rectangle nestingBounds = treeMapView.worldToScreeen(model.getSettings().getFieldSettings(model.getGroupByField(parent)).getNesting()
                    .subtract(model.getBounds(parent)));
            rendererPane.paintComponent(g, c, treeMapView, nestingBounds);
        }
    }

    /**
     * This methods gets the space that takes to render parent labels
     */
    @Override
    protected float getTopHeaderSpacing(N node, TreeMapView treeMapView, TreeMapModel model) {
        // When FLAG is false, a node whose top differs from the top of its parent's nested area
        // gets 0. Only nodes along that top edge reserve header space, which equals the
        // zoom-scaled header font size in points.
        boolean flag = AbstractTreeMapModel.FLAG;
        TreeMapField field = model.getGroupByField(node);
        if (!flag) {
            if (model.getSettings().getFieldSettings(field).getNesting().subtract(model.getBounds(model.getParent(node))).getY()
                    != model.getBounds(node).getY()) {
                return 0f;
            }
            field = model.getGroupByField(node);
        }
        Font font = model.getSettings().getFieldSettings(field).getHeaderFont();
        float scale = 1 + SHARE_OF_ZOOM_FACTOR * (treeMapView.getZoomFactor() - 1);
        float fontSize = font.getSize2D() * scale;
        if (!flag) {
            if (fontSize != font.getSize2D()) {
                font = font.deriveFont(fontSize);
            }
            fontSize = font.getSize2D();
        }
        return fontSize;
    }

    @Override
    public String toString() {
        return "Overlay";
    }
}
