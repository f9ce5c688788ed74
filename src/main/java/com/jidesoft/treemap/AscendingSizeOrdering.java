package com.jidesoft.treemap;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Data ordering to sort data in ascending order of size.
 */
class AscendingSizeOrdering implements Ordering {

    /**
     * Sort data in ascending order of size.
     */
    @Override
    public MutableTreeMapNode[] sort(MutableTreeMapNode[] data) {
        // A copy is sorted, so the caller's array keeps its order. The object sort is stable, so
        // equal sizes keep their input order.
        MutableTreeMapNode[] newData = data.clone();
        Comparator<MutableTreeMapNode> comparator = new Comparator<MutableTreeMapNode>() {
            @Override
            public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
                return Double.compare(o1.getSize(), o2.getSize());
            }
        };
        Arrays.sort(newData, comparator);
        return newData;
    }

    @Override
    public String toString() {
        return "By ascending size";
    }
}
