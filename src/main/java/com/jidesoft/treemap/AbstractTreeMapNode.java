package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A node of the tree that a model builds: its parent, size, color, shape and the cache of its
 * aggregated values. The members about children default to those of a leaf.
 *
 * @param <N> the actual node type
 */
public abstract class AbstractTreeMapNode<N extends AbstractTreeMapNode<N>> implements MutableTreeMapNode<N> {
    protected final TreeMapModel<N> _model;
    private N parent;
    private double size;
    private Color color;
    /**
     * An empty rectangle stands in until the layout sets the real shape, so getBounds works before
     * any layout.
     */
    private Shape shape = new Rectangle2D.Double();
    private Map<Integer, Object> aggregation;

    public AbstractTreeMapNode(TreeMapModel<N> model) {
        _model = model;
    }

    public N getParent() {
        return parent;
    }

    public void setParent(N parent) {
        this.parent = parent;
    }

    /**
     * The cast holds only while each subclass passes itself as N, e.g. class Group extends
     * AbstractTreeMapNode<Group>.
     */
    @SuppressWarnings({"unchecked"})
    public N getSelf() {
        return (N) this;
    }

    @Override
    public int getLevel() {
        // Walks up to the root on every call, so the cost grows with depth; the root is at level
        // 0.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    @Override
    public double getSize() {
        return size;
    }

    @Override
    public void setSize(double size) {
        this.size = size;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public void setShape(Shape shape) {
        this.shape = shape;
    }

    /**
     * @return a copy of the bounds of the shape; an empty rectangle at 0,0 before any layout.
     */
    @Override
    public Rectangle2D getBounds() {
        return shape.getBounds2D();
    }

    @Override
    public void invalidateAggregation() {
        // The next getAggregationCache starts from an empty map, so every aggregated value is
        // computed again.
        aggregation = null;
    }

    /**
     * The aggregated values by column, kept until {@link #invalidateAggregation()}.
     */
    Map<Integer, Object> getAggregationCache() {
        // Created lazily, so a node whose aggregation is never asked for holds no map.
        if (aggregation == null) {
            aggregation = new HashMap<Integer, Object>();
        }
        return aggregation;
    }

    /**
     * @return the table row of the node, -1 for a group.
     */
    public abstract int getRow();

    /**
     * @return the field whose value made this node.
     */
    public abstract TreeMapField<N> getGroupByField();

    public abstract Object getNodeName();

    /**
     * @return the field that groups the children, null for a leaf.
     */
    public TreeMapField<N> getChildrenGroupByField() {
        return null;
    }

    public int getChildCount() {
        return 0;
    }

    public boolean isLeaf() {
        return true;
    }

    public Iterable<N> getChildren() {
        return Collections.<N>emptyList();
    }

    /**
     * Leaves reject children; nodes that can hold children override this.
     */
    public void add(N node) {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the child of that name, null when none.
     */
    public N getChild(Object name) {
        return null;
    }
}
