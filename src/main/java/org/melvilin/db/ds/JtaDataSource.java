/*
 * Registers one Atomikos XA pool for each configured database id in the shared
 * DataSourceMap.dsMap. Each pool wraps an Oracle XA data source built from the URL, user and
 * password keys for that id. Only the first constructor call runs init, guarded by the static
 * initFlag. Reload destroys the beans, rereads config and reruns init under a static lock.
 */
package org.melvilin.db.ds;

import com.atomikos.jdbc.AtomikosDataSourceBean;

import java.sql.SQLException;

import javax.sql.DataSource;

import oracle.jdbc.xa.client.OracleXADataSource;

import org.apache.log4j.Logger;
import org.melvilin.db.KEYS;
import org.melvilin.utils.ConfigUtil;

public class JtaDataSource implements MoziDataSource {

    private static final Logger log = Logger.getLogger(JtaDataSource.class);

    private static boolean initFlag = false;

    public JtaDataSource() {
        if (!initFlag) {
            this.init();
            initFlag = true;
        }
    }

    private void init() {
        String dbs = ConfigUtil.getConfig(KEYS.DB_LIST);
        String[] dbList = dbs.split(",");
        for (String db : dbList) {

            // Each id is tried on its own, so one failing database does not stop the rest from
            // being registered.
            try {
                this.createDataSource(db);
            } catch (Exception e) {
                log.debug(e.getMessage(), e);
            }
        }
    }

    private void createDataSource(String dbId) throws Exception {
        OracleXADataSource xaDataSource = null;
        try {
            xaDataSource = new OracleXADataSource();
            // If one of these setters fails, xaDataSource is kept as it is and is still put in the
            // bean.
            xaDataSource.setURL(ConfigUtil.getConfig(KEYS.DRIVER_URL_ + dbId));
            xaDataSource.setUser(ConfigUtil.getConfig(KEYS.DB_USER_ + dbId));
            xaDataSource.setPassword(ConfigUtil.getConfig(KEYS.DB_PWD_ + dbId));
        } catch (SQLException e) {
            log.debug(e.getMessage(), e);
        }

        final AtomikosDataSourceBean ds = new AtomikosDataSourceBean();
        // The id is also the Atomikos unique resource name. There is no containsKey check as in
        // the c3p0 variant, so a repeated id replaces the earlier entry.
        ds.setUniqueResourceName(dbId);
        ds.setXaDataSource(xaDataSource);
        ds.setMaxPoolSize(ConfigUtil.getInt("CONN_MAX_COUNT"));
        // The borrow timeout takes the CONN_MAX_LIFE_TIME value, which Atomikos reads as seconds.
        ds.setBorrowConnectionTimeout(ConfigUtil.getInt("CONN_MAX_LIFE_TIME"));

        DataSourceMap.dsMap.put(dbId, ds);
    }

    public DataSource getDataSource() {
        return DataSourceMap.dsMap.get(KEYS.DUALDB);
    }

    public DataSource getDataSource(String dbId) {
        return DataSourceMap.dsMap.get(dbId);
    }

    private static final Object LOCK = new Object();

    public void reload() {
        synchronized (LOCK) {
            // initFlag stays true after the first construction, so reload calls init directly
            // rather than going through the constructor.
            this.destroy();
            ConfigUtil.reload();
            this.init();
        }
    }

    public void destroy() {
        // Closes each Atomikos bean, with its pooled connections and resource name, before dropping it.
        for (DataSource ds : DataSourceMap.dsMap.values()) {
            if (ds instanceof AtomikosDataSourceBean) {
                ((AtomikosDataSourceBean) ds).close();
            }
        }
        DataSourceMap.dsMap.clear();
    }

}
