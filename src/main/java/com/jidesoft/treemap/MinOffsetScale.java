package com.jidesoft.treemap;

/**
 * Offsets x by actual minimum, so visible result starts at 0.
 */
class MinOffsetScale implements Scale {
  @Override
  public double transform(double x, double min, double max) {
    // Example: x = 7 and min = 3 give 4, so the minimum maps to 0.
    return x - min;
  }
  
  @Override
  public String toString() {
    return "x - Min";
  }
}
