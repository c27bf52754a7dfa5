/*
 * Hands out sequence numbers from an AtomicInteger, so concurrent callers each get a distinct
 * value. next and nextDescending share one counter: starting at 0, next gives 1, 2, 3, while
 * nextDescending gives 0, -1, -2. Mixing the two calls skips values in both sequences.
 */
package com.zalrabex.cherry.model.protobuf.base;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceCounter {

	private AtomicInteger counter;
	
	public SequenceCounter() {
		this.counter = new AtomicInteger(0);
	}
	
	public SequenceCounter(int startPos) {
		this.counter = new AtomicInteger(startPos);
	}
	
	/*****************************************************************
	 * PUBLIC METHODS
	 * 返回是 counter.incrementAndGet(); 如果 startPos=0, 那么返回就是递增的
	 *****************************************************************/
	public int next() {
		return this.counter.incrementAndGet();
	}
	
	public int nextDescending() {
		return -this.counter.incrementAndGet()+1;
	}
	
}
