/*
 * Averages only the finite entries of an array, skipping NaN and infinite values.
 */
package com.jidesoft.treemap;

/**
 * Provides methods to compute average of variables.
 */
class AverageAggregation implements Aggregation {

    /**
     * Compute average
     */
    @Override
    public Double aggregate(double[] values) {
        double sum = 0;
        int counter = 0;
        for (double v : values) {
            if (!Double.isInfinite(v) && !Double.isNaN(v)) {
                sum += v;
                counter++;
            }
        }
        // With no finite entries, counter stays 0 and 0.0 / 0 gives NaN; e.g. {2, NaN, 4} gives 6
        // / 2 = 3.
        return sum / counter;
    }

    @Override
    public String toString() {
        return "Average";
    }
}
