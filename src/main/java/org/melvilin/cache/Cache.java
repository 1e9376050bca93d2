package org.melvilin.cache;

import java.util.List;

/**
 * Implementors define a cache. <br>
 * <br>
 * Implementors must be threadsafe.
 * @see CacheProvider
 *
 */
public interface Cache {
	/**
	 * Get an item from the cache
	 * @param key
	 * @return the cached object or <tt>null</tt>
	 * @throws CacheException 
	 */
	public Object get(Object key) throws CacheException;
	
	/**
	 * Put an item in the cache
	 * @param key
	 * @param value 
	 * @throws CacheException 
	 */
	public void put(Object key, Object value) throws CacheException;
	
	/**
	 * Update an item in the cache
	 * @param key
	 * @param value
	 * @throws CacheException 
	 */
	public void update(Object key, Object value) throws CacheException;
	/**
	 * Get all item keys from the cache
	 * @return keys
	 * @throws CacheException
	 */
	public List keys() throws CacheException;
	
	/**
	 * Remove an item from the cache
	 * @param key
	 * @throws CacheException 
	 */
	public void remove(Object key) throws CacheException;
	
	/**
	 * Clear the cache
	 * @throws CacheException 
	 */
	public void clear() throws CacheException;
	
	/**
	 * Clean up
	 * @throws CacheException 
	 */
	public void destroy() throws CacheException;
}
