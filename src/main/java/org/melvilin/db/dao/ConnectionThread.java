/*
 * Keeps, for each thread, a map from database id to an open JDBC connection from
 * DataSourceMap.dsMap with auto-commit off. dbCon hands out the thread's connection for an id,
 * creating the map or a fresh connection when needed. JdbcTransaction walks the same map through
 * connIterator to commit or roll back. release closes every connection and clears the thread's
 * map, so the next dbCon starts again from init.
 */
package org.melvilin.db.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.melvilin.db.ds.DataSourceMap;

public class ConnectionThread {
	private static class ThreadLocalConnection<T> extends
			ThreadLocal<Map<String, Connection>> {
		/**
		 * Starting at null lets dbCon and connIterator tell that a thread has not opened any
		 * connection yet.
		 */
		public Map<String, Connection> initialValue() {
			return null;
		}
	}

	private final static ThreadLocalConnection<Map<String, Connection>> conThread = new ThreadLocalConnection<Map<String, Connection>>();

	private static final Logger log = Logger
			.getLogger(ConnectionThread.class);

	public static Connection dbCon(String dbid) throws SQLException {
		Map<String, Connection> conMap = conThread.get();
		Connection conn = null;
		if (conMap == null) {
			// On first use on this thread, init builds the map holding only this id's connection,
			// so the map is read again here.
			init(dbid);
			conMap = conThread.get();
		} else {
			// A missing id or a closed connection gets a new connection, so a thread that closed
			// one directly still receives a usable one.
			if (!conMap.containsKey(dbid) || (conMap.get(dbid)).isClosed()) {
				conn = DataSourceMap.dsMap.get(dbid)
						.getConnection();
				// With auto-commit off, statements stay pending until JdbcTransaction commits or
				// rolls back.
				conn.setAutoCommit(false);
				conMap.put(dbid, conn);
			}
		}

		return conMap.get(dbid);
	}

	/**
	 * Puts a new map holding only this id's connection on the thread; connections in any earlier
	 * map are not closed here.
	 */
	public static void init(String dbid) throws SQLException {
		Map<String, Connection> conMap = new HashMap<String, Connection>();
		Connection conn = DataSourceMap.dsMap.get(dbid)
				.getConnection();
		conn.setAutoCommit(false);
		conMap.put(dbid, conn);
		conThread.set(conMap);
	}

	public static Iterator<Connection> connIterator() throws Exception {
		Map<String, Connection> conMap = conThread.get();
		if (conMap == null) {
			// Null rather than an empty iterator means no connection was opened on this thread,
			// and callers check for it.
			return null;
		} else {
			return conMap.values().iterator();
		}
	}

	public static void release() {
		try {
			Iterator<Connection> it = connIterator();
			if (it == null) {
				return;
			} else {
				Connection conn = null;
				while (it.hasNext()) {
					conn = it.next();
					try {
						// A failing close is logged and the loop moves on to the remaining
						// connections.
						conn.close();
					} catch (SQLException e) {
						log.debug(e.getMessage(), e);
					}
				}
				destory();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public static void destory() {
		conThread.remove();
		conThread.set(null);
		log.debug("Connection release");
	}
}
