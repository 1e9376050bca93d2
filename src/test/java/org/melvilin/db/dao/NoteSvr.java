package org.melvilin.db.dao;

/**
 * Test service: runs work on the DUALDB DAO inside (save*) or outside (query*) a transaction.
 */
public interface NoteSvr {

	/**
	 * Receives the DUALDB SqlDdlDao. Its return value is handed back to the caller.
	 */
	interface Work {
		Object run(SqlDdlDao dao) throws Exception;
	}

	Object saveWith(Work work) throws Exception;

	Object queryWith(Work work) throws Exception;
}
