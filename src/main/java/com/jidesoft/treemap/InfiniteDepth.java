/*
 * Lets every tree level be displayed, unlike NumberedDepth, which stops after a set level.
 */
package com.jidesoft.treemap;

/**
 * Displays every level.
 */
class InfiniteDepth implements Depth {
    @Override
    public boolean display(int level) {
        return true;
    }

    @Override
    public String toString() {
        return "Infinite";
    }
}
