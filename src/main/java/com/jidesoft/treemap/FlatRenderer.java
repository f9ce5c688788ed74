/*
 * Paints tree-map nodes as flat color fills in two passes. Pass 0 fills group and node faces and
 * draws leaf borders, and pass 1 shades the strips between a node's rendered rectangle and its
 * full rectangle. A group is painted with its header background when its children are shown, and
 * as a single node through paintNode when they are not; a probed group is then marked.
 * borderVisible, which FlatNoBorderRenderer clears, turns off both the dark-gray bevel edges and
 * the leaf borders.
 */
package com.jidesoft.treemap;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.List;

/**
 * Renderer for TreeMap. The node is rendered without cushion.
 *
 * @param <N> the actual node type.
 */
class FlatRenderer<N> extends BaseRendering<N> {
    /**
     * Package-private so that a subclass constructor can clear it; it is read in paintNode pass 1
     * and in paintBorder.
     */
    boolean borderVisible = true;

    @Override
    @SuppressWarnings({"unchecked"})
    public void paintParent(Graphics2D g, TreeMapView<N> treeMapView, N node, int pass, Rectangle parentShape, Shape shape) {
        TreeMapModel<N> model = treeMapView.getModel();
        if (pass != 0) {
            return;
        }
        if (model.isLeaf(node)) {
            return;
        }
        // Level counts from the current root, so a group one level below the root asks display(2),
        // that is, whether its children are within the shown depth.
        int level = model.getLevel(node) - model.getLevel(model.getCurrentRoot());
        Color fillColor;
        if (model.getSettings().getDepth().display(level + 1)) {
            fillColor = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderBackground();
            if (fillColor == null) {
				g.setPaint(treeMapView.getBackground());
            }
            else {
				g.setPaint(fillColor);
            }
            g.fill(shape);
        }
        else {
            // Kept only so that a non-rectangular probed group can be refilled with its own color
            // below.
            fillColor = model.getColor(node);
            paintNode(g, treeMapView, node, pass, parentShape, shape);
        }

        List<N> highlighting = model.getHighlighting();
        if (highlighting == null) {
            return;
        }
        boolean isProbed = model.getHighlighting().contains(node);
        if (!isProbed) {
            return;
        }
        // A rectangular probed group is covered by the probing color; any other shape is refilled
        // and then outlined in that color with the current stroke.
        if (shape instanceof Rectangle) {
            g.setPaint(model.getSettings().getProbingColor());
            g.fill(shape);
            return;
        }
        if (fillColor != null) {
			g.setPaint(fillColor);
        }
        else {
			g.setPaint(treeMapView.getBackground());
        }
        g.fill(shape);
        g.setPaint(model.getSettings().getProbingColor());
        g.draw(shape);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public void paintNode(Graphics2D g, TreeMapView<N> treeMapView, N node, int pass, Rectangle parentShape, Shape shape) {
        // Pass 0 fills the node with its color, or with the view background when filtered. Pass
        // 1 draws the bevel. Later passes draw nothing.
        TreeMapModel<N> model = treeMapView.getModel();
        Color cushionColor = model.getColor(node);
        switch (pass) {
            case 0:
            	// The filter is checked again in pass 1, so a filtered node never gets a bevel.
            	if (!model.getFilter().isValueFiltered(node)) {
					g.setPaint(cushionColor);
					g.fill(shape);
            	}
            	else {
                    g.setPaint(treeMapView.getBackground());
                    g.fill(shape);
            	}
            	return;
            case 1:
            	break;
            default:
                return;
        }

        // fill the empty space between the rendered shape and the full shape
        boolean valueFiltered = model.getFilter().isValueFiltered(node);
    	if (!valueFiltered && (shape instanceof Rectangle)) {
            Rectangle rect = (Rectangle) shape;
    		// The result of getRenderedShape is cast to Rectangle and filled with the node color
    		// before the strips go on.
    		Rectangle actualShape = (Rectangle) getRenderedShape(treeMapView, model, node, shape);

    		g.setPaint(cushionColor);
    		g.fill(actualShape);

            // A parent 1 pixel wide or high, or smaller, gets only the flat fill.
            if (parentShape.width > 1 && parentShape.height > 1) {
                // leftGap is the trapezoid under the rendered shape and rightGap the one to its
                // right; e.g. rect (0,0,100,50) around (0,0,96,46) gives
                // (0,46),(0,50),(100,50),(96,46) and (96,46),(100,50),(100,0),(96,0).
                Polygon leftGap = new Polygon();
                leftGap.addPoint((int) actualShape.getMinX(), (int) actualShape.getMaxY());
                leftGap.addPoint((int) rect.getX(), (int) rect.getMaxY());
                leftGap.addPoint((int) rect.getMaxX(), (int) rect.getMaxY());
                leftGap.addPoint((int) actualShape.getMaxX(), (int) actualShape.getMaxY());

                Polygon rightGap = new Polygon();
                rightGap.addPoint((int) actualShape.getMaxX(), (int) actualShape.getMaxY());
                rightGap.addPoint((int) rect.getMaxX(), (int) rect.getMaxY());
                rightGap.addPoint((int) rect.getMaxX(), (int) rect.getMinY());
                rightGap.addPoint((int) actualShape.getMaxX(), (int) actualShape.getMinY());

                // The lower strip is one shade darker than the node color and the right strip two
                // shades darker.
                g.setColor(cushionColor.darker());
                g.fill(leftGap);

                g.setColor(cushionColor.darker().darker());
                g.fill(rightGap);

                // The edges outline the rendered shape and join its bottom-left, bottom-right and
                // top-right corners to the matching corners of rect.
                if (borderVisible) {
                    g.setPaint(Color.darkGray);
                    g.draw(actualShape);
                    g.drawLine((int) actualShape.getMinX(), (int) actualShape.getMaxY(), (int) rect.getX(), (int) rect.getMaxY());
                    g.drawLine((int) actualShape.getMaxX(), (int) actualShape.getMaxY(), (int) rect.getMaxX(), (int) rect.getMaxY());
                    g.drawLine((int) actualShape.getMaxX(), (int) actualShape.getMinY(), (int) rect.getMaxX(), (int) rect.getMinY());
                }
            }
    	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public void paintBorder(Graphics2D g, TreeMapView<N> treeMapView, N node, int pass, Rectangle parentShape, Shape shape) {
    	// The border is drawn only in pass 0, when enabled, and on parents larger than 1 pixel.
    	// Only unfiltered leaves receive it.
    	if (borderVisible && !(pass != 0 || parentShape.width <= 1 || parentShape.height <= 1)) {
            TreeMapModel<N> model = treeMapView.getModel();
    		// don't fill border for filtered node
    		if (model.isLeaf(node) && !model.getFilter().isValueFiltered(node)) {
                // Thickness and color come from the field settings of the node's group-by field,
                // and the earlier stroke is restored so later painting is not widened.
                Stroke oldStroke = g.getStroke();
                g.setStroke(new BasicStroke((float) model.getSettings().getFieldSettings(model.getGroupByField(node)).getBorderThickness()));
                g.setPaint(model.getSettings().getFieldSettings(model.getGroupByField(node)).getBorderColor());
                g.draw(shape);
                g.setStroke(oldStroke);
    		}
    	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "Flat";
    }
}
