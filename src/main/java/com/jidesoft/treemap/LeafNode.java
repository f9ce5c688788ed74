package com.jidesoft.treemap;

/**
 * A leaf of the tree: one row of the table.
 *
 * @param <N> the actual node type
 */
class LeafNode<N extends AbstractTreeMapNode<N>> extends AbstractTreeMapNode<N> {
    private final int row;

    public LeafNode(TreeMapModel<N> model, int row) {
        super(model);
        this.row = row;
    }

    @Override
    public int getRow() {
        return row;
    }

    /**
     * The field that groups the leaf's parent's children, i.e. the size field below the last
     * group-by level.
     */
    @Override
    public TreeMapField<N> getGroupByField() {
        // This needs a parent. The leaf's own group-by field is the one its parent groups its
        // children by.
        return getParent().getChildrenGroupByField();
    }

    @Override
    public Object getNodeName() {
        // The row index, boxed, is the name of a leaf.
        return row;
    }
}
