package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * The model of a TreeMap: a tree of nodes laid out in the settings' dimension, with the values,
 * colors and state (probing, selection, current root) of the nodes.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface TreeMapModel<N> {
    N getRoot();

    /**
     * The node the view shows; the root unless the user drilled down.
     */
    N getCurrentRoot();

    /**
     * Lays the node out over the whole dimension and shows it.
     */
    void setCurrentRoot(N node);

    boolean isRoot(N node);

    boolean isLeaf(N node);

    N getParent(N node);

    Iterable<N> getChildren(N node);

    /**
     * The root is level 0. Depth.display counts levels from the current root instead, so the two
     * differ after drilling down.
     */
    int getLevel(N node);

    /**
     * Each node before its children.
     */
    Iterable<N> preorderEnumeration(N node);

    /**
     * Level by level.
     */
    Iterable<N> breadthFirstIterator(N node);

    /**
     * The bounds are laid out in the settings' dimension, which may be null.
     */
    Rectangle2D getBounds(N node);

    Color getColor(N node);

    Color getCushionColor(N node);

    BufferedImage getCushionImage(N node);

    double getNormalizedLightSourceX();

    double getNormalizedLightSourceY();

    double getNormalizedLightSourceZ();

    Object getValueAt(N node, int column);

    String getStringValue(N node, TreeMapField field);

    String getLabelName(N node);

    /**
     * @return the smallest number of the field, or null when it has no number.
     */
    Double getNumericMin(TreeMapField field);

    /**
     * This is null in the same cases as getNumericMin.
     */
    Double getNumericMax(TreeMapField field);

    boolean isEveryValueUnique(TreeMapField field);

    TreeMapField getGroupByField(N node);

    /**
     * Sets the node under the mouse; null clears it.
     */
    void setProbing(N node);

    List<N> getHighlighting();

    List<N> getSelection();

    /**
     * Setting the selection notifies the change listeners.
     */
    void setSelection(List<N> selection);

    TreeMapFilter<N> getFilter();

    /**
     * Changing the filter changes which nodes are painted empty.
     */
    void setFilter(TreeMapFilter<N> filter);

    TreeMapSettings getSettings();

    /**
     * The listener is told after any change of data, settings, probing, selection or current
     * root.
     */
    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);
}
