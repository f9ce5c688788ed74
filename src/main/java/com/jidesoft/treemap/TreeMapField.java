package com.jidesoft.treemap;

/**
 * A field (column) of the data of a TreeMap.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface TreeMapField<N> {
    /**
     * TreeMapModel.isEveryValueUnique takes a field, and answers the same question for it.
     */
    boolean isEveryValueUnique();

    /**
     * An unset field is not valid: it stands for no column.
     */
    boolean isValid();

    Class<?> getType();

    int getIndex();

    String getName();
}
