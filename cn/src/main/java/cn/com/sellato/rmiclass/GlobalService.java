/*
 * Exports the global settings read through PropertiesUtils as a remote object; creating one can
 * throw RemoteException when the export fails.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.utilities.PropertiesUtils;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class GlobalService extends UnicastRemoteObject {

	private static final long serialVersionUID = 1L;

	public GlobalService() throws RemoteException {
		super();
	}

	public GlobalConfig getGlobalConfig() {
		return PropertiesUtils.getGlobalConfig();
	}
}
