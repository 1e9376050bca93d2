/*
 * Builds one c3p0 pool for each database id in the configured list and puts it in the shared
 * DataSourceMap.dsMap, which getDataSource reads. The driver, URL, user and password come from
 * config keys made by appending the id. The constructor and reload run init under a static lock.
 * Reload has to destroy first, because createDataSource skips ids already in the map.
 */
package org.melvilin.db.ds;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.melvilin.db.KEYS;
import org.melvilin.utils.ConfigUtil;

public class C3p0DataSourceImpl implements MoziDataSource {

    private static final Logger log = Logger.getLogger(C3p0DataSourceImpl.class);

    /**
     * Static, so construction and reload are serialized across all instances.
     */
    private static final Object LOCK = new Object();

    public C3p0DataSourceImpl() {
        synchronized (LOCK) {
            init();
        }
    }

    @Override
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
        // Ids are not trimmed: the list "a, b" yields "a" and " b", and the second id then looks
        // up keys ending in " b".
        String[] dbList = dbs.split(",");
        for (String db : dbList) {
            this.createDataSource(db);
        }
    }

    private void createDataSource(String dbId) {

        // A repeated id in the list, or a second construction, leaves the existing pool as it is.
        if (DataSourceMap.dsMap.containsKey(dbId)) {
            return;
        }

        ComboPooledDataSource db = new ComboPooledDataSource(true);
        try {
            db.setDriverClass(ConfigUtil.getConfig(KEYS.DRIVER_CLASS_ + dbId));
            db.setJdbcUrl(ConfigUtil.getConfig(KEYS.DRIVER_URL_ + dbId));
            db.setUser(ConfigUtil.getConfig(KEYS.DB_USER_ + dbId));
            db.setPassword(ConfigUtil.getConfig(KEYS.DB_PWD_ + dbId));

            db.setMaxPoolSize(ConfigUtil.getInt("CONN_MAX_COUNT"));
            db.setMinPoolSize(ConfigUtil.getInt("CONN_MINI_COUNT"));
            // The minimum count also sets the initial pool size and the number of connections
            // acquired per step.
            db.setInitialPoolSize(ConfigUtil.getInt("CONN_MINI_COUNT"));
            db.setAcquireIncrement(ConfigUtil.getInt("CONN_MINI_COUNT"));
            db.setMaxStatements(1000);
            // Idle connections are dropped after 300 seconds, and a checkout waits at most 5000 ms
            // before it fails.
            db.setMaxIdleTime(300);
            db.setCheckoutTimeout(5000);

            DataSourceMap.dsMap.put(dbId, db);
        } catch (PropertyVetoException e) {
            log.error(e.getMessage(), e);
        }
    }

    @Override
    public void destroy() {
        // Closes each c3p0 pool, with its connections and helper threads, before dropping it.
        for (DataSource ds : DataSourceMap.dsMap.values()) {
            if (ds instanceof ComboPooledDataSource) {
                ((ComboPooledDataSource) ds).close();
            }
        }
        DataSourceMap.dsMap.clear();
    }

}
