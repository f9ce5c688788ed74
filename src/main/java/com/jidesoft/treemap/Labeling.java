package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Labeling controls the location of the labels on the TreeMap.
 * <p/>
 * Labeling will be called in two steps. First, subtract method will be called for
 * each parent to decide where the children should be in the parent's bounds. Second
 * paintParent or paintLeaf will be called to paint the labels.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface Labeling<N> {
    /**
     * This is the vertical space reserved above children for a parent's label.
     */
    public int getTopSpace(TreeMapModel<N> model);

    public int getLeftSpace(TreeMapModel<N> model);

    /**
     * This returns the bounds left for children. Expand and Overlay return them unchanged, so
     * their labels overlap the children.
     */
    public Rectangle2D subtract(TreeMapModel<N> model, Rectangle2D clientBounds, N parent);

    public void paintParent(Graphics2D g, Rectangle labelBounds, N parent, TreeMapView view, int pass, int passes);

    public void paintLeaf(Graphics2D g, Rectangle labelBounds, N leaf, TreeMapView view);
}
