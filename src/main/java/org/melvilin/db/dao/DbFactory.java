/*
 * Hands out SqlDdlDao proxies, one per database id per thread, cached in a thread-local map. Each
 * proxy is built by SqlDDLProxy from the class named in configuration under KEYS.SQL_DDL_DAO,
 * together with the id. The no-argument getter uses KEYS.DUALDB.
 */
package org.melvilin.db.dao;

import java.util.HashMap;
import java.util.Map;

import org.melvilin.db.KEYS;
import org.melvilin.proxy.SqlDDLProxy;
import org.melvilin.utils.ConfigUtil;

public class DbFactory {
	private static ThreadLocal<Map> local = new ThreadLocal<Map>();
	public static SqlDdlDao getSqlDdlDao() throws Exception{
		return newDao(KEYS.DUALDB);
	}
	
	public static SqlDdlDao getSqlDdlDao(String dbid) throws Exception{
		return newDao(dbid);
	}
	
	private static SqlDdlDao newDao(String dbId) throws Exception{
		Map<String,SqlDdlDao> daoMap = local.get();
		SqlDdlDao dao = null;
		// The first request on a thread creates the map. Later requests for an id already in it
		// return the same proxy.
		if(daoMap == null){
			daoMap = new HashMap<String,SqlDdlDao>();
			dao =(SqlDdlDao) ((new SqlDDLProxy()).createProxy(Class
					.forName(ConfigUtil.getConfig(KEYS.SQL_DDL_DAO)), dbId));
			daoMap.put(dbId, dao);
			local.set(daoMap);
		} else {
			daoMap = local.get();
			if(!daoMap.containsKey(dbId)){
				dao=(SqlDdlDao) ((new SqlDDLProxy()).createProxy(Class
						.forName(ConfigUtil.getConfig(KEYS.SQL_DDL_DAO)), dbId));
				daoMap.put(dbId, dao);
				local.set(daoMap);
			} else {
				dao = daoMap.get(dbId);
			}
		}
		return dao;
	}
}
