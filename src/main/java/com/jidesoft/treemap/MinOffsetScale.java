package com.jidesoft.treemap;

/**
 * Offsets x by actual minimum, so visible result starts at 0.
 */
class MinOffsetScale implements Scale {
  @Override
  public double transform(double x, double minmin, double maxmax) {
    // Example: x = 7 and minmin = 3 give 4, so the minimum maps to 0.
    return x - minmin;
  }
  
  @Override
  public String toString() {
    return "x - Min";
  }
}
