package com.jidesoft.treemap;

/**
 * This represents an aggregation of data values.
 */
public interface Aggregation {
    /**
     * Aggregate data values.
     *
     * @param data data values.
     * @return aggregated value.
     */
    Double aggregate(double[] data);
}
