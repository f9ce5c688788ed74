/*
 * Returns the given rectangle unchanged, so children get the parent's full area with no inset.
 */
package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;

/**
 * Does nothing.
 */
class NoNesting implements Nesting {
  @Override
  public Rectangle2D subtract(Rectangle2D rect) {
    return rect;
  }
  
  @Override
  public String toString() {
    return "None";
  }
}
