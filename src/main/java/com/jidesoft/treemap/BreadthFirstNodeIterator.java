/*
 * Walks a tree in breadth-first order, starting from a given root and asking the model for each
 * node's children. The queue holds child iterators, not nodes. next takes a node from the front
 * iterator, drops that iterator once it is exhausted, and appends the node's child iterator if it
 * has any. The queue starts with a one-element iterator over the root, so the root is returned
 * first.
 */
package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

class BreadthFirstNodeIterator<T> implements Iterator<T> {

    @Override
	public boolean hasNext() {
        // Exhausted iterators are dequeued and empty child iterators are never enqueued. So a
        // non-empty queue always has a front iterator with an element left.
        return !_queue.isEmpty() && _queue.firstObject().hasNext();
    }

    @Override
	@SuppressWarnings({"unchecked"})
    public T next() {
        Iterator<T> iterator = _queue.firstObject();
        T node = iterator.next();
        Iterator<T> children = _model.getChildren(node).iterator();
        // Removing the drained iterator here keeps the hasNext rule above; without it hasNext
        // would report false while later iterators still hold nodes.
        if (!iterator.hasNext()) _queue.dequeue();
        if (children.hasNext()) _queue.enqueue(children);
        return node;
    }

    final class QueueNode<O> {
		public QueueNode(O obj, QueueNode<O> next) {
			_object = obj;
			_next = next;
		}

		public final O _object;
		public QueueNode<O> _next;
	}

	/**
	 * Singly linked FIFO. head and tail are both null exactly when the queue is empty.
	 */
	final class NodeQueue<O> {
		QueueNode<O> head;
		QueueNode<O> tail;

		public NodeQueue() {
		}

		public void enqueue(O obj) {
			if (head == null)
				head = tail = new QueueNode<O>(obj, null);
			else {
				tail._next = new QueueNode<O>(obj, null);
				tail = tail._next;
			}
		}

		public O dequeue() {
			if (head == null) throw new NoSuchElementException("No more elements");
			O r = head._object;
			QueueNode<O> oldHead = head;
			head = head._next;
			// When the last node leaves, tail is cleared too, so the next enqueue starts a fresh
			// list through the head == null branch.
			if (head == null)
				tail = null;
			else
				oldHead._next = null;
			return r;
		}

		public O firstObject() {
			if (head == null) throw new NoSuchElementException("No more elements");
			return head._object;
		}

		public boolean isEmpty() {
			return head == null;
		}

	}

    @Override
	public void remove() {
        throw new UnsupportedOperationException();
    }

    private final TreeMapModel<T> _model;
    private final NodeQueue<Iterator<T>> _queue;

    public BreadthFirstNodeIterator(TreeMapModel<T> model, T root) {
        _model = model;
        List<T> s = new ArrayList<T>(1);
        s.add(root);
        _queue = new NodeQueue<Iterator<T>>();
        _queue.enqueue(s.iterator());
    }
}
