/*
 * Runs a JTA transaction through an Atomikos UserTransactionImp created with each instance,
 * keeping the constructor key in DbTransaction. start begins it, and rollback logs and swallows
 * its own errors.
 */
package org.melvilin.db.dao;

import com.atomikos.icatch.jta.UserTransactionImp;

import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;

public class AtomJtaTransaction extends DbTransaction {

	public AtomJtaTransaction(String key) throws Exception {
		super(key);
	}

	private static final Logger log = Logger
			.getLogger(AtomJtaTransaction.class);
	
	/**
	 * Created when the object is built, so commit and rollback find it non-null unless a subclass
	 * reassigns it.
	 */
	protected UserTransaction m_userTransaction = new UserTransactionImp();
	
	public void start() throws Exception {
		m_userTransaction.begin();
	}
	
	/**
	 * On a failed commit a rollback is tried and the commit's error is rethrown.
	 */
	public void commit() throws Exception {
		if (m_userTransaction != null)
			try {
				m_userTransaction.commit();
			} catch (Exception e) {
				log.debug(e.getMessage(), e);
				try {
					m_userTransaction.rollback();
				} catch (Exception e2) {
					log.debug(e2.getMessage(), e2);
				}
				throw e;
			}
	}
	
	/**
	 * Errors are logged at debug level and not thrown, so callers cannot tell whether the rollback
	 * succeeded.
	 */
	public void rollback() throws Exception {
		if (m_userTransaction != null)
			try {
				m_userTransaction.rollback();
			} catch (Exception e) {
				log.debug(e.getMessage(), e);
			}
	}
	
	public String getTransactionManagerJNDIName() {
	    return "javax.transaction.TransactionManager";
	}
	public String getUserTransactionJndiName() {
	    return "javax.transaction.UserTransaction";
	}
}
