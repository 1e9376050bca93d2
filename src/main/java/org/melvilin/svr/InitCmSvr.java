/*
 * Service contract for initialization, with or without the web application path.
 */
package org.melvilin.svr;

import java.rmi.RemoteException;

public interface InitCmSvr {

	public void webInit(String appPath) throws Exception, RemoteException;
	
	public void init() throws Exception, RemoteException;

}
