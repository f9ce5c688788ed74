package com.jidesoft.treemap;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Renders one label field of a leaf.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface TreeMapLabelRenderer<N> {
    /**
     * Called for one field of the leaf's label fields. The settings' list of label fields may be
     * null.
     */
    JComponent getTreeMapLabelRendererComponent(TreeMapView<N> treeMapView, TreeMapField treeMapField, N node, Dimension boundsSize);

    /**
     * @return the vertical alignment of the labels of the node, one of SwingConstants TOP, CENTER
     *         and BOTTOM.
     */
    int getVerticalAlignment(N node);
}
