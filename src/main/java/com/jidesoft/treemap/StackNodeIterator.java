/*
 * Walks a node and its descendants in depth-first pre-order without recursion. A stack holds one
 * child iterator per open level. Each node is returned before its children, whose iterator is
 * pushed on top.
 */
package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

final class StackNodeIterator<T> implements Iterator<T> {
  private final TreeMapModel<T> model;
  private final Stack<Iterator<T>> stack;
  
  public StackNodeIterator(final TreeMapModel<T> model, final T current) {
    this.model = model;
    final List<T> c = new ArrayList<T>(1);
    c.add(current);
    stack = new Stack<Iterator<T>>();
    stack.push(c.iterator());
  }
  
  @Override
  public boolean hasNext() {
    // Only the top iterator is checked, so an exhausted iterator must never stay on the stack.
    return !stack.empty() && stack.peek().hasNext();
  }
  
  @Override
  public T next() {
    final Iterator<T> it = stack.peek();
    final T next = it.next();
    final Iterator<T> childIt = model.getChildren(next).iterator();
    // Popping the exhausted iterator before pushing the children keeps an empty iterator from
    // being left beneath the new top.
    if (!it.hasNext()) stack.pop();
    if (childIt.hasNext()) stack.push(childIt);
    return next;
  }
  
  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
