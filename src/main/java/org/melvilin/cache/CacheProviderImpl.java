/*
 * Builds a fresh in-memory CacheImpl on every call and does not use the region name; start and
 * stop do nothing.
 */
package org.melvilin.cache;

/**
 * 内存缓存的提供者，每次为一个区域创建一个CacheImpl。
 */
public class CacheProviderImpl implements CacheProvider {

	public Cache buildCache(String regionName, boolean removeEldestEntry) throws CacheException {
		return new CacheImpl(removeEldestEntry);
	}

	public void start() throws CacheException {
	}

	public void stop() {
	}
}
