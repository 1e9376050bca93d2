/*
 * Forwards both initialization entry points to the matching static methods of AttrColInit, passing
 * appPath through unchanged.
 */
package org.melvilin.svr;

import java.rmi.RemoteException;

import org.melvilin.db.bo.AttrColInit;

/**
 * 初始化常量实现
 */
public class InitCmSvrImpl implements InitCmSvr {

	/**
	 * 初始化字段信息
	 */
	public void webInit(String appPath) throws Exception, RemoteException {
		AttrColInit.webInit(appPath);
    }

	/**
	 * 初始化字段信息
	 */
    public void init() throws Exception, RemoteException {
        AttrColInit.init();
    }
}
