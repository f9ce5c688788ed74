/*
 * Lays out child nodes by recursively splitting the bounds into two rectangles, one for each half
 * of the children array. Each half gets the share of the area that matches its share of the
 * range's value sum. The cut alternates between a vertical cut and a horizontal cut at each level,
 * and each node ends up with a single cell as its shape.
 */
package com.jidesoft.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Binary tree layout algorithm.
 */
class BinaryTreeAlgorithm extends AbstractAlgorithm {
  /**
   * When true, the first cut divides the width, so the two halves sit side by side; the
   * no-argument constructor uses true.
   */
  private final boolean horizontal;

  public BinaryTreeAlgorithm() {
    this(true);
  }

  public BinaryTreeAlgorithm(boolean horizontal) {
    this.horizontal = horizontal;
  }

  @Override
  public boolean doLayout(Shape bounds, MutableTreeMapNode parent,
    MutableTreeMapNode[] children, double totalValue, TreeMapWorker worker)
  {
    final Rectangle2D rect = bounds.getBounds2D();
    layoutRange(children, 0, children.length - 1, rect, horizontal);
    return false;
  }

  void layoutRange(MutableTreeMapNode[] a, int left, int right,
    Rectangle2D rect, boolean horizontal)
  {
    // A range of a single node (left == right) skips the split and gives that node the whole
    // rectangle.
    if (left < right) {
      // Find sum of values of this range.
      final double pivotValue = sum(a, left, right);
      // Find mid.
      final int mid = (left + right) / 2;
      // Find fraction of sum in left half.
      final double partition = sum(a, left, mid) / pivotValue;
      // Divide into two recursively, alternating orientation.
      final double x = rect.getX();
      final double y = rect.getY();
      final double w = rect.getWidth();
      final double h = rect.getHeight();
      final Rectangle2D cell1, cell2;
      if (horizontal) {
        // Example: with values 1, 2 and 3 over the range 0 to 2, mid is 1 and partition is 3/6 =
        // 0.5, so a width of 100 gives cells 50 and 50 wide.
        cell1 = new Rectangle2D.Double(x, y, w * partition, h);
        cell2 = new Rectangle2D.Double(x + w * partition, y, w * (1 - partition), h);
      } else {
        cell1 = new Rectangle2D.Double(x, y, w, h * partition);
        cell2 = new Rectangle2D.Double(x, y + h * partition, w, h * (1 - partition));
      }
      layoutRange(a, left,  mid, cell1, !horizontal);
      layoutRange(a, mid + 1, right, cell2, !horizontal);
      return;
    }
    a[left].setShape(rect);
  }

  String algorithmName() {
    return "Binary Tree";
  }

  @Override
  public String toString() {
    return algorithmName();
  }
}
