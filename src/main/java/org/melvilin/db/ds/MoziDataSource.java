/*
 * Contract for pool providers: fetch a DataSource by database id or the default DUALDB, reload
 * from config, and destroy.
 */
package org.melvilin.db.ds;

import javax.sql.DataSource;

public interface MoziDataSource {

    public DataSource getDataSource();

    public DataSource getDataSource(String dbId);
	
	public void reload();
	
	public void destroy();
}
