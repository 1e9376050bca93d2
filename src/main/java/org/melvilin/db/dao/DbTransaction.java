/*
 * Base for transaction strategies: subclasses implement start, commit and rollback, and getKey
 * returns the constructor's key.
 */
package org.melvilin.db.dao;

public abstract class DbTransaction {
	private String key;
	public DbTransaction(String key){
		this.key=key;
	}
	
	public String getKey() {
		return key;
	}

	public abstract void start() throws Exception;

	public abstract void commit() throws Exception;
	
	public abstract void rollback() throws Exception;

}
