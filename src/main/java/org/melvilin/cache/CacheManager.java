/*
 * Static entry point that maps region names to caches, which CacheProviderImpl builds lazily with
 * eviction on. get and put catch CacheException and log it, so get returns null both for a missing
 * key and for a cache that failed.
 */
package org.melvilin.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * 区域缓存管理：每个区域一个Cache，第一次使用时由CacheProvider创建。
 */
public class CacheManager {

	private static final Logger log = Logger.getLogger(CacheManager.class);

	private static final CacheProvider provider = new CacheProviderImpl();

	private static final Map<String, Cache> regions = new ConcurrentHashMap<String, Cache>();

	private CacheManager() {
	}

	/**
	 * 取得区域的缓存，不存在时创建
	 */
	private static Cache getCache(String region) throws CacheException {
		Cache cache = regions.get(region);
		if (cache == null) {
			// Double-checked creation: the second lookup under the lock stops two threads that
			// both missed from each building a cache for the same region, which would lose one
			// thread's puts.
			synchronized (regions) {
				cache = regions.get(region);
				if (cache == null) {
					cache = provider.buildCache(region, true);
					regions.put(region, cache);
				}
			}
		}
		return cache;
	}

	/**
	 * 读取区域中的值，没有时返回null
	 */
	public static Object get(String region, Object key) {
		try {
			return getCache(region).get(key);
		} catch (CacheException e) {
			log.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 向区域中放入值
	 */
	public static void put(String region, Object key, Object value) {
		try {
			getCache(region).put(key, value);
		} catch (CacheException e) {
			log.error(e.getMessage(), e);
		}
	}
}
