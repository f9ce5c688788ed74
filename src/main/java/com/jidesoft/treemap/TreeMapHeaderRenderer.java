package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Renders the header (label) of a parent node.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface TreeMapHeaderRenderer<N> {
    /**
     * Returns the component that paints the node's header within boundsSize.
     */
    Component getTreeMapHeaderRendererComponent(TreeMapView<N> treemap, N node, Dimension boundsSize);
}
