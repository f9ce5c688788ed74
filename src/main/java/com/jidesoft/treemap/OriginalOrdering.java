package com.jidesoft.treemap;

/**
 * Strategy for keeping children in order they appeared.
 */
class OriginalOrdering implements Ordering {
  @Override
  public MutableTreeMapNode[] sort(MutableTreeMapNode[] nodes) {
    // The input array itself is returned, and no copy is made, unlike SizeOrdering.
    return nodes;
  }
  
  @Override
  public String toString() {
    return "Original";
  }
}
