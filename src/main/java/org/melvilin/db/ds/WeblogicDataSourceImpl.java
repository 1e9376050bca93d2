/*
 * Looks up each configured database id as a JNDI name in the context from JdbcContextInfo. The
 * DataSource found is kept both in this class's own dataSrcMap, which getDataSource reads, and in
 * the shared DataSourceMap.dsMap. Only the first constructor runs init. Reload clears dataSrcMap,
 * rereads config and looks the names up again under a static lock.
 */
package org.melvilin.db.ds;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.melvilin.db.JdbcContextInfo;
import org.melvilin.db.KEYS;
import org.melvilin.utils.ConfigUtil;

public class WeblogicDataSourceImpl implements MoziDataSource {

    private static final Logger log = Logger.getLogger(WeblogicDataSourceImpl.class);

    /**
     * A plain HashMap, read through getDataSource and reset by reload, both under LOCK.
     */
    private static Map<String, DataSource> dataSrcMap = new HashMap<String, DataSource>();

    private static boolean initFlag = false;

    public WeblogicDataSourceImpl() {
        if (!initFlag) {
            this.init();
            initFlag = true;
        }
    }

    private void init() {
        String dbs = ConfigUtil.getConfig(KEYS.DB_LIST);
        String[] dbList = dbs.split(",");
        for (String db : dbList) {
            try {
                this.createDataSource(db);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    private void createDataSource(String dbId) throws Exception {

        // Only dataSrcMap is checked, so after destroy the lookup runs again and overwrites the
        // dsMap entry.
        if (dataSrcMap.containsKey(dbId)) {
            return;
        }
        Context initialContext = JdbcContextInfo.getContext();
        DataSource ds = (DataSource)initialContext.lookup(dbId);
        dataSrcMap.put(dbId, ds);
        // ConnectionThread takes its connections from DataSourceMap, so the pool is handed on there.
        DataSourceMap.dsMap.put(dbId, ds);
    }

    public DataSource getDataSource() {
        synchronized (LOCK) {
            return dataSrcMap.get(KEYS.DUALDB);
        }
    }

    public DataSource getDataSource(String dbId) {
        synchronized (LOCK) {
            return dataSrcMap.get(dbId);
        }
    }

    /**
     * Static fields are initialized when the class loads, so LOCK exists before any method runs,
     * even though it is declared after them.
     */
    private static final Object LOCK = new Object();

    public void reload() {
        synchronized (LOCK) {
            this.destroy();
            ConfigUtil.reload();
            this.init();
        }
    }

    public void destroy() {
        // Only the local map is cleared; entries in DataSourceMap.dsMap stay until init overwrites
        // them.
        dataSrcMap.clear();
    }

}
