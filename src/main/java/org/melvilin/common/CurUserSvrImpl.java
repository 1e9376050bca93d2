/*
 * Delegates both calls to UserCache, so the stored user is held per thread rather than per
 * instance.
 */
package org.melvilin.common;

import java.rmi.RemoteException;

public class CurUserSvrImpl implements CurUserSvr{

	public void cacheUser(Object userInfo) throws Exception, RemoteException {
		UserCache.cacheUser(userInfo);
		
	}

	
	public Object getUser() throws Exception, RemoteException {
		return UserCache.getUser();
	}

}
