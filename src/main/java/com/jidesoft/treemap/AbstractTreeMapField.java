/*
 * Works out on the first call only whether every value of the field is unique, by asking the tree
 * map model, and then reuses that cached answer.
 */
package com.jidesoft.treemap;

/**
 * 数据的抽象类。
 */
public abstract class AbstractTreeMapField<N> implements TreeMapField<N> {
    private Boolean cachedEveryValueUnique = null;


    @Override
    public boolean isEveryValueUnique() {
        if (cachedEveryValueUnique == null) {
            cachedEveryValueUnique = getTreeMapModel().isEveryValueUnique(this);
        }
        return cachedEveryValueUnique;
    }


    protected abstract TreeMapModel getTreeMapModel();
}
