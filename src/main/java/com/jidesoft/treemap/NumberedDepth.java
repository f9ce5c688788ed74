package com.jidesoft.treemap;

/**
 * Displays the levels up to and including a given one.
 */
class NumberedDepth implements Depth {
    private final int depth;

    NumberedDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public boolean display(int level) {
        // The given level is included. A depth of 2 shows levels 1 and 2.
        return level <= depth;
    }

    @Override
    public String toString() {
        // The number is the name, so "2" looks up a depth of 2.
        return String.valueOf(depth);
    }
}
