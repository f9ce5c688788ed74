/*
 * Paints a parent's header label at half opacity over the parent's whole area, enlarged to fill
 * the label bounds, without taking any space from the children. The header renderer supplies the
 * component. The group-by field's settings give it its font, colors and nesting, and a
 * CellRendererPane stamps it into the graphics.
 */
package com.jidesoft.treemap;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.CellRendererPane;

public class ExpandLabeling<N> extends AbstractLabeling<N> {
    private final CellRendererPane rendererPane = new CellRendererPane();

    @Override
    public Rectangle2D subtract(TreeMapModel<N> model, Rectangle2D clientBounds, N parent) {
        // Do not change bound if labeled
        return clientBounds;
    }

    /**
     * Labels are painted only in the last pass, when pass == passes - 1. When FLAG is false,
     * they are also only painted when the bounds exceed 20x16 px.
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public void paintParent(Graphics2D g, Rectangle labelBounds, N parent, final TreeMapView treeMapView, int pass, int passes) {
        // We only paint label in the last pass
        boolean flag = AbstractTreeMapModel.FLAG;
        if (flag || pass == passes - 1) {
            if (flag || labelBounds.width > 20) {
                if (flag || labelBounds.height > 16) {
                    TreeMapModel model = treeMapView.getModel();
                    Composite composite = g.getComposite();
                    // The 50% SRC_OVER composite lets the children show through the label, and the
                    // saved composite is put back afterwards so later painting is not faded too.
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                    Component c = treeMapView.getHeaderRenderer().getTreeMapHeaderRendererComponent(treeMapView, parent, new Dimension(labelBounds.width, labelBounds.height));
                    TreeMapField field = model.getGroupByField(parent);
                    Font font = model.getSettings().getFieldSettings(field).getHeaderFont();
                    c.setFont(font);

                    // The scale is the smaller of the width and height ratios, which keeps the
                    // text inside both bounds. For example, 200x40 bounds over a preferred 100x20
                    // give a scale of 2, so a 12 pt font becomes 24 pt. With 60x16 bounds over
                    // 120x20 the scale is 0.5, and Math.max keeps the font at 12 pt because it
                    // never shrinks.
                    Dimension size = c.getPreferredSize();
                    float scaleX = (float) labelBounds.getWidth() / (float) size.getWidth();
                    float scaleY = (float) labelBounds.getHeight() / (float) size.getHeight();
                    float scale = Math.min(scaleX, scaleY);
                    float fontSize = Math.max(font.getSize2D(), font.getSize2D() * scale);
                    Color fontColor = model.getSettings().getFieldSettings(field).getHeaderForeground();
                    Color backgroundColor = model.getSettings().getFieldSettings(field).getHeaderEffectColor();
                    c.setFont(font.deriveFont(fontSize));
                    c.setForeground(fontColor);
                    c.setBackground(backgroundColor);

                    model.getSettings().getFieldSettings(field).getNesting().subtract(model.getBounds
                            (parent));

                    // CellRendererPane paints c into g at labelBounds without adding it to the
                    // view's component tree.
                    rendererPane.paintComponent(g, c, treeMapView, labelBounds);
                    g.setComposite(composite);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Expand";
    }
}
