package com.jidesoft.treemap;

/**
 * Calculates the standard deviation (sqrt of variance)
 * of a set of numbers.
 */
class StdDevAggregation implements Aggregation {
  @Override
  public Double aggregate(double[] values) {
    int n = 0;
    double sum = 0.0;
    for (double v : values) {
      // We ignore special cases: Infinity and NaN.
      if (Double.isInfinite(v) || Double.isNaN(v)) continue;
      
      n++;
      sum += v;
    }
    // If fewer than 2 values: no deviation.
    if (n < 2) return 0.0d;

    final double mean = sum / (double)n;
    double deviationSum = 0.0d;
    for (double v : values) {
      if (Double.isInfinite(v) || Double.isNaN(v)) continue;
      deviationSum += Math.pow(v - mean, 2.0d);
    }
    // Population deviation: this divides by n, not n - 1. Example: 2 and 4 give mean 3 and a
    // result of 1.
    return Math.sqrt(deviationSum / (double) n);
  }
  
  @Override
  public String toString() {
    return "StdDev";
  }
}
