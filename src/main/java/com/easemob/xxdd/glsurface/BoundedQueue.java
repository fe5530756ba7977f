/*
 * Adapts LinkedBlockingDeque to SafeBlockingDeque by forwarding each of the interface's methods to
 * the deque method of matching meaning. Without a capacity the deque holds up to Integer.MAX_VALUE
 * elements.
 */
package com.easemob.xxdd.glsurface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * The SafeBlockingDeque in use: a LinkedBlockingDeque, unbounded unless a capacity is given.
 */
public class BoundedQueue<E> extends LinkedBlockingDeque<E> implements SafeBlockingDeque<E> {

	public BoundedQueue() {
		super();
	}

	public BoundedQueue(int capacity) {
		super(capacity);
	}

	public boolean empty() {
		return isEmpty();
	}

	/**
	 * Waits up to the timeout for an element and returns null if none arrives.
	 */
	@Override
	public E pollFirstTimed(long timeout, TimeUnit unit) throws InterruptedException {
		return pollFirst(timeout, unit);
	}

	@Override
	public E pollLastTimed(long timeout, TimeUnit unit) throws InterruptedException {
		return pollLast(timeout, unit);
	}

	/**
	 * Waits up to the timeout for free space and returns false if the deque stays full.
	 */
	@Override
	public boolean offerFirstTimed(E e, long timeout, TimeUnit unit) throws InterruptedException {
		return offerFirst(e, timeout, unit);
	}

	@Override
	public boolean offerLastTimed(E e, long timeout, TimeUnit unit) throws InterruptedException {
		return offerLast(e, timeout, unit);
	}
}
