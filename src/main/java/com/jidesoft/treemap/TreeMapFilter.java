package com.jidesoft.treemap;

/**
 * Decides which nodes are filtered out. Filtered nodes are painted empty and get no labels.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface TreeMapFilter<N> {
    /**
     * True hides the node: it is painted empty and gets no labels.
     */
    boolean isValueFiltered(N node);
}
