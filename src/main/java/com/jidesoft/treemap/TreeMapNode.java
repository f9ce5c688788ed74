package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;

/**
 * A node of a TreeMap: its size, the bounds the layout gave it and its level in the tree.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface TreeMapNode<N> {
    /**
     * This is the size field's value after the field's Scale, not the raw value.
     */
    double getSize();

    Rectangle2D getBounds();

    /**
     * The root is at level 0, its children at level 1 and so on.
     */
    int getLevel();
}
