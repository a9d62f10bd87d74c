package io.belladex.beerinba.services;

/**
 * 
 * The response handler. Success and failure tracks.
 * 
 */
public abstract class BibaCallback<T>{
	/**
	 * Exactly one of the two tracks is expected per enqueued call.
	 */
	public abstract void success(T response);
	public abstract void failure(BibaApiException error);
}
