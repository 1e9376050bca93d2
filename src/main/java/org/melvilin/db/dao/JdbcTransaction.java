/*
 * Commits or rolls back every connection ConnectionThread holds for the calling thread. start does
 * nothing, because those connections are opened with auto-commit off and wait for an explicit
 * commit.
 */
package org.melvilin.db.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class JdbcTransaction extends DbTransaction {
	public JdbcTransaction(String key){
		super(key);
	}
	
	private static final Logger log = Logger.getLogger(JdbcTransaction.class);
	
	
	public void start() throws Exception {
		
	}

	/**
	 * Commits each connection separately and throws the first failure; connections committed
	 * before it stay committed.
	 */
	public void commit() throws Exception {
		Iterator<Connection> it = ConnectionThread.connIterator();
		// No map on this thread means no connection was opened, so there is nothing to commit.
		if (it == null) {
			return;
		}else {
			Connection conn = null;
			while (it.hasNext()) {
				conn = it.next();
				try {
					conn.commit();
				} catch (SQLException e) {
					log.debug(e.getMessage(), e);
					throw e;
				}
			}
		}
	}
	
	/**
	 * Rolls back each connection. A failure is logged and the loop continues with the rest instead
	 * of throwing.
	 */
	public void rollback() throws Exception {
		Iterator<Connection> it = ConnectionThread.connIterator();
		if (it == null) {
			return;
		}else {
			Connection conn = null;
			while (it.hasNext()) {
				conn = it.next();
				try {
					conn.rollback();
				} catch (SQLException e) {
					log.debug(e.getMessage(), e);
				}
			}
		}
	}
}
