package com.dorlera.util;

import java.util.LinkedList;

/**
 * A first-in first-out queue that a consumer can block on until an element
 * arrives, and that can be closed: once closed it takes no more elements, and
 * {@link #take()} gives the elements left and then fails.
 */
public final class CloseableQueue {
	private final String name;

	private final LinkedList<Object> elements = new LinkedList<Object>();

	private boolean closed;

	/**
	 * @param name the name that messages give for this queue
	 */
	public CloseableQueue(final String name) {
		this.name = name;
	}

	/**
	 * Adds {@code element} at the end and wakes a waiting consumer.
	 *
	 * @throws UtilRuntimeException if the queue is closed
	 */
	public synchronized void enqueue(final Object element) {
		if (this.closed)
			throw new UtilRuntimeException("Queue " + this.name + " is closed.");
		this.elements.addLast(element);
		// Woken consumers recheck in a loop, so waking all of them for one element is harmless;
		// only one takes it.
		notifyAll();
	}

	/**
	 * Removes and returns the first element, waiting until there is one.
	 *
	 * @throws UtilRuntimeException if the queue is closed and empty
	 * @throws InterruptedException if the thread is interrupted while waiting
	 */
	public synchronized Object take() throws InterruptedException {
		// A loop rather than an if, so a spurious wakeup or another consumer taking the element
		// first leads to waiting again.
		while (this.elements.isEmpty()) {
			// Closed is checked only when the queue is empty, so elements enqueued before close
			// are still handed out.
			if (this.closed)
				throw new UtilRuntimeException("Queue " + this.name + " is closed.");
			wait();
		}
		return this.elements.removeFirst();
	}

	public synchronized boolean isEmpty() {
		return this.elements.isEmpty();
	}

	/**
	 * Closes the queue and wakes every waiting consumer.
	 */
	public synchronized void close() {
		this.closed = true;
		notifyAll();
	}
}
