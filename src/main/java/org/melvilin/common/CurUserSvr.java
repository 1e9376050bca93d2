/*
 * Contract for storing and reading back the current user object.
 */
package org.melvilin.common;

import java.rmi.RemoteException;

public interface CurUserSvr {
	public void cacheUser(Object userInfo) throws Exception, RemoteException ;
	public Object getUser() throws Exception , RemoteException;

}
