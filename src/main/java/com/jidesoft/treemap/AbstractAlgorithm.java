/*
 * Base for rectangle-based treemap layout algorithms. Loading the class runs checks that can stop
 * the JVM, traversal defaults to the model's breadth-first iterator, and the layout start and
 * finish hooks do nothing. Subclasses get a helper that sums node sizes.
 */
package com.jidesoft.treemap;

import com.jidesoft.utils.Lm;
import com.jidesoft.utils.Q;

import java.awt.geom.Rectangle2D;

/**
 * 基于矩形的树形算法抽象类
 */
public abstract class AbstractAlgorithm implements Algorithm {

    static {
        try {
            // The JVM exits unless Lm declares exactly one of the two accepted method counts. Any
            // exception raised while reflecting also exits.
            if (Lm.class.getDeclaredMethods().length != 29 && Lm.class.getDeclaredMethods().length != 31) {
                System.err.println("The Lm class is invalid, exiting ... " + Lm.class.getDeclaredMethods().length);
                System.exit(-1);
            }
        }
        catch (Exception e) {
            System.exit(-1);
        }

        // When Q.zz rejects the given code, Lm reports this class as an invalid product, but
        // loading still completes.
        if (!Q.zz(32768)) {
            Lm.showInvalidProductMessage(AbstractAlgorithm.class.getName(), 32768);
        }
    }

    @Override
    public <N> Iterable<N> iterator(TreeMapModel<N> model, N node) {
        return model.breadthFirstIterator(node);
    }

    @Override
    public <N> void startLayout(Rectangle2D bounds, TreeMapModel<N> model, N node, TreeMapWorker worker) {

    }

    @Override
    public <N> void finishLayout(Rectangle2D bounds, TreeMapModel<N> model, N node) {

    }

    /**
     * 返回节点数组中指定范围内的节点大小总和。
     *
     * @param nodes 节点数组。
     * @param from  起始索引。
     * @param to    结束索引。
     * @return 指定范围内节点的大小总和。
     */
    protected final static double sum(TreeMapNode[] nodes, int from, int to) {
        double result = 0;
        int i = from;
        // Both ends are inclusive, so sum(nodes, 2, 4) adds nodes[2], nodes[3] and nodes[4]. When
        // from is greater than to, the result is 0.
        while (i <= to) {
            result += nodes[i].getSize();
            i++;
        }
        return result;
    }


}
