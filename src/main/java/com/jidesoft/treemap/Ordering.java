package com.jidesoft.treemap;

/**
 * Ordering sorts the children of a node.
 */
public interface Ordering {
    /**
     * OrderingFactory looks orderings up by toString(), so each needs a distinct one.
     */
    public MutableTreeMapNode[] sort(MutableTreeMapNode[] nodes);
}
