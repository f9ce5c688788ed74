/*
 * Paints the labels of non-leaf nodes, each clipped to its node's rectangle, by delegating to the
 * labeling of the node's group-by field. It asks for two passes under the same rule as
 * BaseRendering: a valid numeric or temporal height field. It passes pass and passes on to the
 * labeling, which chooses what to draw on each.
 */
package com.jidesoft.treemap;

import com.jidesoft.utils.TypeUtils;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Paints the labels of parent nodes.
 */
class ParentLabelRendering<N> extends AbstractPreorderRendering<N> {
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

    @Override
    public boolean shouldPaint(TreeMapView<N> view, N node) {
        return !view.getModel().isLeaf(node);
    }

    @Override
    public void paintNode(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rectangle, Shape shape) {
        // Rectangles with no area are skipped before the clip is changed.
        if (rectangle.width <= 0 || rectangle.height <= 0) {
            return;
        }
        Shape oldClip = g.getClip();
        g.clip(rectangle);
        view.getModel().getSettings().getFieldSettings(view.getModel().getGroupByField(node)).getLabeling().paintParent(g, rectangle, node, view, pass, passes);
        g.setClip(oldClip);
    }
}
