/*
 * Orders sibling nodes from largest to smallest size and returns a new array.
 */
package com.jidesoft.treemap;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Strategy for sorting children by size.
 */
class SizeOrdering implements Ordering {
  @Override
  public MutableTreeMapNode[] sort(MutableTreeMapNode[] nodes) {
    // Sorting a clone leaves the caller's array in its original order.
    final MutableTreeMapNode[] copy = nodes.clone();
    Arrays.sort(copy, new Comparator<MutableTreeMapNode>() {  // Biggest first
      @Override
      public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
        // The arguments are swapped to sort in descending order.
        return Double.compare(o2.getSize(), o1.getSize());
      }
    });
    return copy;
  }
  
  @Override
  public String toString() {
    return "By size";
  }
}
