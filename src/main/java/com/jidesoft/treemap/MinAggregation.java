/*
 * Returns the smallest finite value and skips infinities and NaN; an empty or all-skipped array
 * gives Double.MAX_VALUE.
 */
package com.jidesoft.treemap;

/**
 * Returns the minimum value.
 */
class MinAggregation implements Aggregation {
  @Override
  public Double aggregate(double[] values) {
    double min = Double.MAX_VALUE;
    for (double value : values)
      if (!Double.isInfinite(value) && !Double.isNaN(value) && value < min)
        min = value;
    return min;
  }
  
  @Override
  public String toString() {
    return "Min";
  }
}
