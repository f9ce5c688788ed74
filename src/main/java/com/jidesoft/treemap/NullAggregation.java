package com.jidesoft.treemap;

/**
 * Null-aggregation is an aggregation method that always returns null.
 */
class NullAggregation implements Aggregation {
  @Override
  public Double aggregate(double[] values) {
    // Callers get null rather than 0.0, so there is no number to show.
    return null;
  }
  
  @Override
  public String toString() {
    return "None";
  }
}
