package io.belladex.beerinba.services;

/**
 * A call to a service that can be enqueued, cancelled or cloned.
 */
public interface BibaCall<T> {
	void enqueue(BibaCallback<T> callback);
	void cancel();
	/**
	 * Each call can be enqueued only once, so retrying means enqueuing a clone.
	 */
	BibaCall<T> clone();
}
