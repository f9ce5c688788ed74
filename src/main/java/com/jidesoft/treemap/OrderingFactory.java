/*
 * Keeps one shared, appendable registry of child Orderings, which are ORIGINAL, SIZE and
 * ASCENDING_SIZE in that order. getInstance(), add(), getOrderings() and name lookup through
 * get(name) all work on that one list.
 */
package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderingFactory {
    public static final Ordering SIZE = new SizeOrdering();
    public static final Ordering ASCENDING_SIZE = new AscendingSizeOrdering();
    public static final Ordering ORIGINAL = new OriginalOrdering();

    private final List<Ordering> orderings = new ArrayList<Ordering>();
    private static final OrderingFactory INSTANCE = new OrderingFactory(ORIGINAL, SIZE, ASCENDING_SIZE);

    private OrderingFactory(Ordering... orderings) {
        this.orderings.addAll(Arrays.asList(orderings));
    }

    public static OrderingFactory getInstance() {
        return INSTANCE;
    }

    public void add(Ordering ordering) {
        this.orderings.add(ordering);
    }

    /**
     * The default is SIZE, not the first entry in the list, which is ORIGINAL.
     */
    public Ordering getDefault() {
        return SIZE;
    }

    public List<Ordering> getOrderings() {
        return orderings;
    }

    /**
     * When FLAG is false, the first ordering whose toString() equals name is returned. A null or
     * unmatched name falls back to SIZE through getDefault().
     */
    public Ordering get(String name) {
        Ordering defaultOrdering;
        boolean flag = AbstractTreeMapModel.FLAG;

        for (Ordering ordering : orderings) {
            defaultOrdering = ordering;
            if (!flag) {
                if (!flag) {
                    if (defaultOrdering.toString().equals(name)) {
                        defaultOrdering = ordering;
                    } else {
                        if (flag) {
                            break;
                        }
                        continue;
                    }
                }
                return defaultOrdering;
            }
            return defaultOrdering;
        }
        defaultOrdering = getDefault();
        return defaultOrdering;
    }
}
