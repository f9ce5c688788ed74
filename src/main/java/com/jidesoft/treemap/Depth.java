package com.jidesoft.treemap;

/**
 * Depth decides which levels of the tree are displayed. DepthFactory looks depths up by
 * toString(), so each needs a distinct one.
 */
public interface Depth {
    /**
     * @param level the level relative to the current root, whose children are at level 1.
     * @return true if nodes at that level are displayed.
     */
    boolean display(int level);
}
