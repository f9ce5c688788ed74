/*
 * Adds up the finite values and skips infinities and NaN; an empty array gives 0.0.
 */
package com.jidesoft.treemap;

/**
 * Returns the sum of the values.
 */
class SumAggregation implements Aggregation {
  @Override
  public Double aggregate(double[] values) {
    double sum = 0.0;
    for (double value : values)
      if (!Double.isInfinite(value) && !Double.isNaN(value))
        sum += value;
    return sum;
  }
  
  @Override
  public String toString() {
    return "Sum";
  }
}
