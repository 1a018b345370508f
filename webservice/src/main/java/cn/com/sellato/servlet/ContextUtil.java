package cn.com.sellato.servlet;

import cn.com.sellato.rmiInterface.SystemServiceInterface;

import java.rmi.registry.LocateRegistry;

/**
 * The monitoring server's services, reached over RMI on this machine.
 */
public class ContextUtil {

	public static SystemServiceInterface getSystemRMI() {
		try {
			return (SystemServiceInterface) LocateRegistry.getRegistry("localhost", 1099).lookup("SystemService");
		} catch (Exception e) {
			throw new IllegalStateException("The monitoring server is not running: " + e.getMessage(), e);
		}
	}
}
