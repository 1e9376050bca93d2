/*
 * Drives a JTA transaction whose objects are looked up through JNDI in the context JdbcContextInfo
 * supplies. start looks up the UserTransaction and begins it. commit and rollback act on that same
 * object, so they do nothing until start has run. suspend and resume go to the TransactionManager,
 * which is looked up again on each call. Commit failures are logged and rethrown, while rollback
 * failures are only logged.
 */
package org.melvilin.db.dao;

import javax.naming.Context;
import javax.rmi.PortableRemoteObject;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;
import org.melvilin.db.JdbcContextInfo;

public class JtaTransaction extends DbTransaction {
	public JtaTransaction(String key) {
		super(key);
	}

	private static final Logger log = Logger.getLogger(JtaTransaction.class);

	/**
	 * Set only by start. It stays null before that, and commit and rollback treat null as nothing
	 * to do.
	 */
	protected UserTransaction m_userTransaction;
	
	public void start() throws Exception {
		m_userTransaction = getUserTransaction();
		m_userTransaction.begin();
	}

	public void commit() throws Exception {
		if (m_userTransaction != null)
			try {
				m_userTransaction.commit();
			} catch (Exception e) {
				log.debug(e.getMessage(), e);
				throw e;
			}
	}

	public void rollback() throws Exception {
		if (m_userTransaction != null)
			try {
				m_userTransaction.rollback();
			} catch (Exception e) {
				log.debug(e.getMessage(), e);
			}
	}

	/**
	 * Detaches the thread's current transaction and returns it, so a caller can later hand it to
	 * resume.
	 */
	public Transaction suspend() throws Exception {
		try {
			return getTransactionManager().suspend();
		} catch (Exception e) {
			log.debug(e.getMessage(), e);
			throw e;
		}
	}

	public void resume(Transaction t) throws Exception {
		try {
			getTransactionManager().resume(t);
		} catch (Exception e) {
			log.debug(e.getMessage(), e);
			throw e;
		}
	}

	private String getTransactionManagerJNDIName() {
		return "javax.transaction.TransactionManager";
	}

	private String getUserTransactionJndiName() {
		return "javax.transaction.UserTransaction";
	}

	private UserTransaction getUserTransaction() throws Exception {
		Context initialContext = JdbcContextInfo.getContext();
		Object object = initialContext.lookup(getUserTransactionJndiName());
		// PortableRemoteObject.narrow checks the looked-up object and converts it to the
		// interface, which also works when JNDI returns a remote stub.
		return (UserTransaction) PortableRemoteObject.narrow(object,
				UserTransaction.class);
	}

	private TransactionManager getTransactionManager() throws Exception {
		Context initialContext = JdbcContextInfo.getContext();
		Object object = initialContext.lookup(getTransactionManagerJNDIName());
		return (TransactionManager) PortableRemoteObject.narrow(object,
				TransactionManager.class);
	}
}
