package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Renders one field of a node in the tool tip.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface TreeMapTooltipRenderer<N> {
    /**
     * Returns the component that shows this field of the node, sized within maxSize.
     */
    Component getTreeMapTooltipRendererComponent(TreeMapView<N> treeMapView, TreeMapField<N> treeMapField, N node, Dimension maxSize);
}
