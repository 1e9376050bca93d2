/*
 * Builds one Proxool pool for each configured database id, using the id as the Proxool alias, and
 * registers each one in DataSourceMap.dsMap. Construction and reload run under a static lock.
 * Destroy shuts Proxool down before clearing the map.
 */
package org.melvilin.db.ds;

import javax.sql.DataSource;

import org.melvilin.db.KEYS;
import org.melvilin.utils.ConfigUtil;
import org.logicalcobwebs.proxool.ProxoolDataSource;
import org.logicalcobwebs.proxool.ProxoolFacade;

public class MoziDataSourceImpl implements MoziDataSource {
	private static final Object LOCK = new Object();

	public MoziDataSourceImpl() {
		synchronized (LOCK) {
			this.init();
		}

	}

	public void reload() {
		synchronized (LOCK) {
			this.destroy();
			ConfigUtil.reload();
			this.init();
		}		
	}

	public DataSource getDataSource() {
		return DataSourceMap.dsMap.get(KEYS.DUALDB);
	}

	public DataSource getDataSource(String dbId) {
		return DataSourceMap.dsMap.get(dbId);
	}

	private void init() {
		String dbs = ConfigUtil.getConfig(KEYS.DB_LIST);
		String[] dbList = dbs.split(",");
		for (String db : dbList) {
			this.createDataSource(db);
		}
	}

	private void createDataSource(String dbId) {

		if (DataSourceMap.dsMap.containsKey(dbId)) {
			return;
		}

		ProxoolDataSource db = new ProxoolDataSource();
		db.setAlias(dbId);
		db.setDriver(ConfigUtil.getConfig(KEYS.DRIVER_CLASS_ + dbId));
		db.setDriverUrl(ConfigUtil.getConfig(KEYS.DRIVER_URL_ + dbId));
		db.setUser(ConfigUtil.getConfig(KEYS.DB_USER_ + dbId));
		db.setPassword(ConfigUtil.getConfig(KEYS.DB_PWD_ + dbId));

		db.setMaximumConnectionCount(ConfigUtil.getInt("CONN_MAX_COUNT"));
		db.setMinimumConnectionCount(ConfigUtil.getInt("CONN_MINI_COUNT"));
		// The prototype count is the number of spare connections kept ready, and the build
		// throttle caps how many connections are opened at once.
		db.setPrototypeCount(ConfigUtil.getInt("CONN_PROTOTYPE_COUNT"));
		db.setSimultaneousBuildThrottle(ConfigUtil.getInt("CONN_BUILD_COUNT"));
		db.setHouseKeepingSleepTime(ConfigUtil.getInt("CONN_SLEEP_TIME"));
		// The housekeeper wakes every CONN_SLEEP_TIME and tests connections with the configured
		// SQL.
		db.setHouseKeepingTestSql(ConfigUtil.getConfig("CONN_TEST_SQL"));
		db.setMaximumConnectionLifetime(ConfigUtil.getInt("CONN_MAX_LIFE_TIME"));

		db.setTrace(true);
		db.setVerbose(true);

		// The alias equals dbId, so the map key matches the id that callers pass to getDataSource.
		DataSourceMap.dsMap.put(db.getAlias(), db);
	}

	public void destroy() {
		// Shuts down every Proxool pool in the JVM, not only the pools made here.
		ProxoolFacade.shutdown();
		DataSourceMap.dsMap.clear();
	}

}
