/*
 * Keeps one MoziDataSource of the configured class, created when the class loads, and forwards
 * reload and destroy to it.
 */
package org.melvilin.db.ds;

import org.apache.log4j.Logger;
import org.melvilin.db.KEYS;
import org.melvilin.utils.ClassUtils;
import org.melvilin.utils.ConfigUtil;

public class DataSoureUtils {

    private static final Logger log = Logger.getLogger(DataSoureUtils.class);

    private static MoziDataSource db = null;

    static {
        try {
            db = (MoziDataSource)ClassUtils.getNewObject(ConfigUtil.getConfig(KEYS.DATASOURCE_CLASS));
        } catch (Exception e) {
            log.debug(e.getMessage(), e);
        }
    }

    public static void reload() {
        db.reload();
    }

    public static void destroy() {
        db.destroy();
    }

}
