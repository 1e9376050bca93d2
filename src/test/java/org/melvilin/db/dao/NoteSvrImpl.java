/*
 * Both methods run the work on the DAO from DbFactory.getSqlDdlDao and return its result
 * unchanged.
 */
package org.melvilin.db.dao;

public class NoteSvrImpl implements NoteSvr {

	public Object saveWith(Work work) throws Exception {
		return work.run(DbFactory.getSqlDdlDao());
	}

	public Object queryWith(Work work) throws Exception {
		return work.run(DbFactory.getSqlDdlDao());
	}
}
