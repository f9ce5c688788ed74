/*
 * Keeps one shared, appendable registry of Nesting strategies, which are NONE, FIXED and
 * PROPORTIONAL in that order, with NONE as the default. getInstance() gives the registry and add()
 * appends to it. getNestings() returns that same list, and get(name) finds an entry by its
 * toString() text.
 */
package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NestingFactory {
    public static final Nesting NONE = new NoNesting();
    public static final Nesting FIXED = new FixedNesting();
    public static final Nesting PROPORTIONAL = new ProportionalNesting();

    private final List<Nesting> nestings = new ArrayList<Nesting>();
    private static final NestingFactory INSTANCE = new NestingFactory(NONE, FIXED, PROPORTIONAL);

    private NestingFactory(Nesting... nestings) {
        this.nestings.addAll(Arrays.asList(nestings));
    }

    public static NestingFactory getInstance() {
        return INSTANCE;
    }

    public void add(Nesting nesting) {
        this.nestings.add(nesting);
    }

    public Nesting getDefault() {
        return NONE;
    }

    public List<Nesting> getNestings() {
        return nestings;
    }

    /**
     * When FLAG is false, the first nesting in list order whose toString() equals name is
     * returned. A null or unmatched name yields getDefault(), which is NONE.
     */
    public Nesting get(String name) {
        Nesting defaultNesting;
        boolean flag = AbstractTreeMapModel.FLAG;

        for (Nesting nesting : nestings) {
            defaultNesting = nesting;
            if (!flag) {
                if (!flag) {
                    if (defaultNesting.toString().equals(name)) {
                        defaultNesting = nesting;
                    } else {
                        if (flag) {
                            break;
                        }
                        continue;
                    }
                }
                return defaultNesting;
            }
            return defaultNesting;
        }
        defaultNesting = getDefault();
        return defaultNesting;
    }
}
