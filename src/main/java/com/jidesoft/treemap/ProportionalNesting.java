package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;

/**
 * Returns the indented version of the rectangle, by a percentage
 * of its size.
 */
class ProportionalNesting implements Nesting {
  @Override
  public Rectangle2D subtract(Rectangle2D rect) {
    // The inset is 2.5% per side, truncated to whole units. Width 200 gives offset 5 and width
    // 190.
    final double x      = rect.getX()  + (int)(rect.getWidth()  * 0.025);
    final double y      = rect.getY()  + (int)(rect.getHeight() * 0.025);
    final double width  = (int)(rect.getWidth()  * 0.95);
    final double height = (int)(rect.getHeight() * 0.95);
    return new Rectangle2D.Double(x, y, width, height);
  }
  
  @Override
  public String toString() {
    return "Proportional";
  }
}
