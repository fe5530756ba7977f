/*
 * Declares a deque that is also a BlockingQueue, and restates the queue and deque methods from
 * both interfaces. It adds blocking puts and takes at each end. Its timed variants are named
 * pollFirstTimed, pollLastTimed, offerFirstTimed and offerLastTimed rather than overloading
 * pollFirst and offerFirst, so an implementation supplies them as separate methods.
 */
package com.easemob.xxdd.glsurface;

import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public interface SafeBlockingDeque<E> extends Deque<E>, BlockingQueue<E> {
	void addFirst(E e);

	void addLast(E e);

	boolean offerFirst(E e);

	boolean offerLast(E e);

	boolean removeFirstOccurrence(Object o);

	boolean removeLastOccurrence(Object o);

	boolean add(E e);

	boolean offer(E e);

	void put(E e) throws InterruptedException;

	boolean offer(E e, long timeout, TimeUnit unit)
			throws InterruptedException;

	E remove();

	boolean remove(Object o);

	E poll();

	E take() throws InterruptedException;

	E poll(long timeout, TimeUnit unit) throws InterruptedException;

	E element();

	E peek();

	Iterator<E> iterator();

	void push(E e);

	/**
	 * takeFirst and takeLast wait for an element, while putFirst and putLast wait for room, and
	 * all of them can throw InterruptedException.
	 */
	E takeFirst() throws InterruptedException;

	E takeLast() throws InterruptedException;

	E pollFirstTimed(long timeout, TimeUnit unit) throws InterruptedException;

	E pollLastTimed(long timeout, TimeUnit unit) throws InterruptedException;

	boolean contains(Object o);

	int size();

	void putFirst(E e) throws InterruptedException;

	void putLast(E e) throws InterruptedException;

	boolean offerFirstTimed(E e, long timeout, TimeUnit unit)
			throws InterruptedException;

	boolean offerLastTimed(E e, long timeout, TimeUnit unit)
			throws InterruptedException;
}
