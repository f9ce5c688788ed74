package com.jidesoft.treemap;

/**
 * A column of a model's table: its index, name and class. The field of index -1 stands for no
 * column.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public class DefaultTreeMapField<N> extends AbstractTreeMapField<N> {
    private final TreeMapModel model;
    private final int index;
    private final String name;
    private final Class<?> type;

    /**
     * Model, name and type are stored as given, with no check.
     */
    public DefaultTreeMapField(TreeMapModel model, int index, String name, Class<?> type) {
        this.model = model;
        this.index = index;
        this.name = name;
        this.type = type;
    }

    @Override
    protected TreeMapModel getTreeMapModel() {
        return model;
    }

    @Override
    public boolean isValid() {
        // Any negative index counts as no column, not only -1.
        return index >= 0;
    }

    @Override
    public Class<?> getType() {
        return type;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
