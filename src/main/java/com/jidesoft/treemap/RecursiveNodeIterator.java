/*
 * Walks a node and all its descendants in post-order, each child's subtree first and the starting
 * node last. Each child gets its own nested iterator, so the depth of recursion follows the depth
 * of the tree. Example: a root with leaf children A and B yields A, B, then the root.
 */
package com.jidesoft.treemap;

import java.util.Collections;
import java.util.Iterator;

final class RecursiveNodeIterator<T> implements Iterator<T> {
  private final TreeMapModel<T> model;
  
  private T current;
  private final Iterator<T> children;
  private Iterator<T> subtree;
  
  public RecursiveNodeIterator(final TreeMapModel<T> model, final T current) {
    this.model = model;
    this.current = current;
    final Iterable<T> iterable = model.getChildren(this.current);
    // A null child list is reported on standard error and treated as having no children, so the
    // node is still returned.
    if (iterable == null) {
      System.err.println("No children for " + this.current);
      children = Collections.<T>emptyList().iterator();
    }
    else children = iterable.iterator();
    subtree = Collections.<T>emptyList().iterator();
  }
  
  @Override
  public boolean hasNext() {
    // Stays true until the node itself is returned, which always comes after every descendant.
    return current != null;
  }
  
  @Override
  public T next() {
    // Descendants of the child in progress are drained before the next child is started.
    if (subtree.hasNext()) return subtree.next();
    if (children.hasNext()) {
      subtree = new RecursiveNodeIterator<T>(model, children.next());
      return subtree.next();
    }
    else {
      final T temp = current;
      current = null;
      return temp;
    }
  }
  
  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
