/*
 * Holds the pools shared by every MoziDataSource implementation, keyed by database id. Loading
 * this class passes the configured DATASOURCE_CLASS name to ClassUtils.getNewObject, and the shown
 * implementation constructors fill this map.
 */
package org.melvilin.db.ds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.melvilin.db.KEYS;
import org.melvilin.utils.ClassUtils;
import org.melvilin.utils.ConfigUtil;

public class DataSourceMap {

     private static final Logger log = Logger.getLogger(DataSourceMap.class);
    public static Map<String, DataSource> dsMap = new ConcurrentHashMap<String, DataSource>();
	static{
        try {
            // dsMap is assigned before this block runs, so a constructor reached from here finds
            // it non-null; any failure is only logged at debug level.
            ClassUtils.getNewObject(ConfigUtil.getConfig(KEYS.DATASOURCE_CLASS));
        } catch (Exception e) {
            log.debug(e.getMessage(), e);
        }
	}
}
