package com.jidesoft.treemap;

/**
 * Aggregation object which counts the finite, non-NaN values in a sequence of values.
 */
class CountAggregation implements Aggregation {

    @Override
	public Double aggregate(double[] values) {
        // Example: {1.0, NaN, Infinity, 2.0} gives 2.0, and an empty array gives 0.0.
        int count = 0;
        for (double v:values)
            if (!Double.isInfinite(v) && !Double.isNaN(v))
                count++;
        return (double) count;
    }

    @Override
	public String toString() {
        return "Count";
    }
};
