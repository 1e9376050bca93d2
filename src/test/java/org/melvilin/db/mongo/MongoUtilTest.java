/*
 * Starts an in-memory mongo-java-server on the host and port from the settings before the class
 * and shuts it down after. The single test runs in order on the cart collection of database test,
 * each step relying on the documents the earlier ones left: four inserts, plain and paged finds, a
 * counted page, an update, a refused empty update and a delete, then Demo.main against the same
 * server.
 */
package org.melvilin.db.mongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melvilin.utils.ConfigUtil;

/**
 * MongoUtil against mongo-java-server on the port of the settings.
 */
public class MongoUtilTest {

	private static MongoServer server;

	@BeforeClass
	public static void start() {
		server = new MongoServer(new MemoryBackend());
		server.bind(ConfigUtil.getConfig("MONGO_HOST"), ConfigUtil.getInt("MONGO_PORT"));
	}

	@AfterClass
	public static void stop() {
		server.shutdownNow();
	}

	private static BasicDBObject doc(String user, String prod, int num) {
		BasicDBObject doc = new BasicDBObject("userId", user);
		doc.put("prodId", prod);
		doc.put("num", num);
		return doc;
	}

	@Test
	public void insertsFindsPagesUpdatesAndDeletes() throws Exception {
		MongoUtil.insert("test", "cart", doc("1", "p1", 3));
		MongoUtil.insert("test", "cart", doc("1", "p2", 1));
		MongoUtil.insert("test", "cart", doc("1", "p3", 2));
		MongoUtil.insert("test", "cart", doc("2", "p1", 5));
		BasicDBObject user1 = new BasicDBObject("userId", "1");

		assertEquals(3, MongoUtil.find("test", "cart", user1).size());
		// Ascending num orders user 1's documents as p2 (1), p3 (2), p1 (3); the one-document page
		// at position 1 is p3.
		List<DBObject> page = MongoUtil.find("test", "cart", user1, 1, 1, new BasicDBObject("num", 1));
		assertEquals(1, page.size());
		assertEquals("p3", page.get(0).get("prodId"));
		// count is all 3 matches for user 1, not the 2 documents on the page.
		Map counted = MongoUtil.dataCount("test", "cart", user1, 0, 2, new BasicDBObject("num", -1));
		assertEquals(2, ((List) counted.get("data")).size());
		assertEquals(3, counted.get("count"));

		// Two documents have prodId p1; afterwards user 1's has num 9 and keeps its userId while
		// user 2's keeps num 5, so only the first match changes and its other fields stay.
		MongoUtil.update("test", "cart", new BasicDBObject("prodId", "p1"), new BasicDBObject("num", 9));
		List<DBObject> p1 = MongoUtil.find("test", "cart", new BasicDBObject("prodId", "p1"), 0, 0, new BasicDBObject("userId", 1));
		assertEquals(9, p1.get(0).get("num"));
		assertEquals("1", p1.get(0).get("userId"));
		assertEquals(5, p1.get(1).get("num"));
		try {
			MongoUtil.update("test", "cart", user1, new BasicDBObject());
			fail("an empty update is refused");
		} catch (Exception e) {
			assertEquals("数据更新对象不能为空.", e.getMessage());
		}

		// Removes all three of user 1's documents and leaves user 2's.
		MongoUtil.delete("test", "cart", user1);
		assertEquals(1, MongoUtil.find("test", "cart", new BasicDBObject()).size());
		Demo.main(new String[0]);
	}
}
