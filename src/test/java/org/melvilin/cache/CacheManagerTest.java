/*
 * Checks that CacheManager keeps values separate per region, and that CacheImpl evicts the first
 * entry only when it is built bounded.
 */
package org.melvilin.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

public class CacheManagerTest {

	@Test
	public void keepsValuesPerRegion() {
		ArrayList<Object> list = new ArrayList<Object>();
		CacheManager.put("indexData", "indexInfo", list);
		assertEquals(list, CacheManager.get("indexData", "indexInfo"));
		// The same key in another region lives in a separate cache, so it reads as null.
		assertNull(CacheManager.get("other", "indexInfo"));
		DemoCache.main(new String[0]);
	}

	@Test
	public void dropsEldestEntryOnlyWhenAsked() throws Exception {
		Cache bounded = new CacheProviderImpl().buildCache("a", true);
		Cache open = new CacheProviderImpl().buildCache("b", false);
		// i runs from 0 to MAX_SIZE, one more than the limit, so the bounded cache evicts exactly
		// one entry, key 0.
		for (int i = 0; i <= CacheImpl.MAX_SIZE; i++) {
			bounded.put(i, i);
			open.put(i, i);
		}
		assertNull(bounded.get(0));
		assertEquals(CacheImpl.MAX_SIZE, bounded.keys().size());
		assertEquals(0, open.get(0));
	}
}
