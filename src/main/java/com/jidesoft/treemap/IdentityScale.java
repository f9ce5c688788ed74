package com.jidesoft.treemap;

/**
 * Returns its argument.
 */
class IdentityScale implements Scale {
  @Override
  public double transform(double x, double min, double max) {
    // min and max are ignored, so values keep their magnitude.
    return x;
  }
  
  @Override
  public String toString() {
    return "Original";
  }
}
