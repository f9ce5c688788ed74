/*
 * Lays out sibling nodes by cutting the parent's bounding rectangle into consecutive strips, one
 * per node, each taking a share of the width or height equal to its size over totalValue. An
 * orientation strategy decides whether the strips stack top to bottom (vertical) or left to right.
 * It is asked once per node, with the parent bounds and the root node. Four strategies are
 * provided: alternate by level, follow the rectangle's shape, always horizontal and always
 * vertical.
 */
package com.jidesoft.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

class SliceAndDiceAlgorithm extends AbstractAlgorithm {
    private final OrientationStragegy orientation;

    String describe() {
        return "Slice-and-dice";
    }

    public SliceAndDiceAlgorithm() {
        this(new AlternateOrientationStrategy());
    }

    public SliceAndDiceAlgorithm(OrientationStragegy orientation) {
        this.orientation = orientation;
    }

    @Override
    public boolean doLayout(Shape parent, MutableTreeMapNode root, MutableTreeMapNode[] nodes, double totalValue, TreeMapWorker worker) {
        Rectangle2D areaToLayout = parent.getBounds2D();
        double start = 0;
        for (MutableTreeMapNode node : nodes) {
            // Example: sizes 2, 3 and 5 with totalValue 10 give fractions 0.2, 0.3 and 0.5, and
            // start runs 0, 0.2, 0.5; strips fill the parent exactly only when totalValue equals
            // the sum of the sizes.
            double nodeFraction = node.getSize() / totalValue;
            boolean vertical = orientation.isVertical(areaToLayout, root);
            // A vertical strip spans the full width and is offset down by start; for height 100,
            // the second node above gets y + 20 and height 30.
            Rectangle2D area = vertical ?
                    new Rectangle2D.Double(areaToLayout.getX(), areaToLayout.getY() + start * areaToLayout.getHeight(), areaToLayout.getWidth(), nodeFraction * areaToLayout.getHeight()) :
                    new Rectangle2D.Double(areaToLayout.getX() + start * areaToLayout.getWidth(), areaToLayout.getY(), nodeFraction * areaToLayout.getWidth(), areaToLayout.getHeight());
            node.setShape(area);
            start += nodeFraction;
        }
        return false;
    }

    @Override
    public String toString() {
        return describe();
    }

    public interface OrientationStragegy {
        boolean isVertical(Rectangle2D rectangle2D, TreeMapNode node);
    }

    public static class AlternateOrientationStrategy implements OrientationStragegy {
        public boolean isVertical(Rectangle2D rectangle2D, TreeMapNode node) {
            // Level 0 gives 1 % 2 = 1, so horizontal; level 1 is vertical, and so on, alternating.
            return (((node.getLevel() + 1) % 2) == 0);
        }
    }

    public static class BestOrientationStrategy implements OrientationStragegy {
        public boolean isVertical(Rectangle2D rectangle2D, TreeMapNode node) {
            // Cuts along the longer side, so strips stay closer to square; a square rectangle
            // counts as vertical.
            return rectangle2D.getWidth() <= rectangle2D.getHeight();
        }
    }

    public static class HoritzonalOrientationStrategy implements OrientationStragegy {
        public boolean isVertical(Rectangle2D rectangle2D, TreeMapNode node) {
            return false;
        }
    }

    /**
     * Unlike the other strategies this is a non-static inner class, so creating it needs an
     * enclosing SliceAndDiceAlgorithm instance.
     */
    public class VerticalOrientationStrategy implements OrientationStragegy {
        public boolean isVertical(Rectangle2D rectangle2D, TreeMapNode node) {
            return true;
        }
    }
}
