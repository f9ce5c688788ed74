/*
 * Keeps one shared, appendable registry of Depth choices: INFINITE followed by numbered depths 1
 * through 9, with INFINITE as the default. Callers reach it through getInstance(), append more
 * with add(), and look a depth up by its toString() text with get(name). getDepths() returns the
 * same list that add() appends to.
 */
package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DepthFactory {
    public static final Depth INFINITE = new InfiniteDepth();
    private static final Depth depth1 = new NumberedDepth(1);
    private static final Depth depth2 = new NumberedDepth(2);
    private static final Depth depth3 = new NumberedDepth(3);
    private static final Depth depth4 = new NumberedDepth(4);
    private static final Depth depth5 = new NumberedDepth(5);
    private static final Depth depth6 = new NumberedDepth(6);
    private static final Depth depth7 = new NumberedDepth(7);
    private static final Depth depth8 = new NumberedDepth(8);
    private static final Depth depth9 = new NumberedDepth(9);

    private final List<Depth> depths = new ArrayList<Depth>();
    /**
     * INSTANCE is declared after the depth constants so that they are already built when the
     * constructor copies them.
     */
    private static final DepthFactory INSTANCE = new DepthFactory(INFINITE, depth1, depth2, depth3, depth4, depth5, depth6, depth7, depth8, depth9
    );

    private DepthFactory(Depth... depths) {
        this.depths.addAll(Arrays.asList(depths));
    }

    public static DepthFactory getInstance() {
        return INSTANCE;
    }

    public void add(Depth depth) {
        this.depths.add(depth);
    }

    public Depth getDefault() {
        return INFINITE;
    }

    public List<Depth> getDepths() {
        return depths;
    }

    /**
     * When FLAG is false, this returns the first depth in list order whose toString() equals name,
     * so an added duplicate name never wins. A null or unmatched name falls through to
     * getDefault(), which is INFINITE.
     */
    public Depth get(String name) {
        Depth defaultDepth;
        boolean flag = AbstractTreeMapModel.FLAG;

        for (Depth depth : depths) {
            defaultDepth = depth;
            if (!flag) {
                if (!flag) {
                    if (defaultDepth.toString().equals(name)) {
                        defaultDepth = depth;
                    } else {
                        if (flag) {
                            break;
                        }
                        continue;
                    }
                }
                return defaultDepth;
            }
            return defaultDepth;
        }
        defaultDepth = getDefault();
        return defaultDepth;
    }
}
