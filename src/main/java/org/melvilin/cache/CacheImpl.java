/*
 * Keeps one region's entries in a synchronized LinkedHashMap. When built with removeEldestEntry
 * true, each insert that takes the size past MAX_SIZE evicts the entry that was put first, so a
 * bounded cache holds at most 1000 entries. update is the same put as put, and destroy only clears
 * the map.
 */
package org.melvilin.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于Map的区域缓存，线程安全。removeEldestEntry为true时，超过MAX_SIZE个条目后删除最早放入的条目。
 */
public class CacheImpl implements Cache {

	/**
	 * 限制大小的缓存最多保存的条目数
	 */
	public static final int MAX_SIZE = 1000;

	private final Map<Object, Object> map;

	public CacheImpl(final boolean removeEldestEntry) {
		this.map = Collections.synchronizedMap(new LinkedHashMap<Object, Object>() {
			private static final long serialVersionUID = 1L;

			protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
				// LinkedHashMap calls this after each insertion. With insertion order, the 1001st
				// distinct key removes the key stored first.
				return removeEldestEntry && size() > MAX_SIZE;
			}
		});
	}

	public Object get(Object key) throws CacheException {
		return map.get(key);
	}

	public void put(Object key, Object value) throws CacheException {
		map.put(key, value);
	}

	public void update(Object key, Object value) throws CacheException {
		map.put(key, value);
	}

	public List keys() throws CacheException {
		// Iterating the keySet of a synchronized map needs the map's own lock. Copying under that
		// lock gives callers a snapshot they can walk without locking.
		synchronized (map) {
			return new ArrayList<Object>(map.keySet());
		}
	}

	public void remove(Object key) throws CacheException {
		map.remove(key);
	}

	public void clear() throws CacheException {
		map.clear();
	}

	public void destroy() throws CacheException {
		map.clear();
	}
}
