package org.melvilin.cache;

/**
 * Thrown by a Cache or a CacheProvider when the cache cannot be built or used.
 */
public class CacheException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a message is kept; no cause is attached.
	 */
	public CacheException(String msg) {
		super(msg);
	}
}
