/*
 * Shifts every value up by one and ignores min and max; for example, 0 becomes 1.
 */
package com.jidesoft.treemap;

/**
 * Increments x by 1.
 */
class IncrementScale implements Scale {
  @Override
  public double transform(double x, double min, double max) {
    return x + 1;
  }
  
  @Override
  public String toString() {
    return "x + 1";
  }
}
