/*
 * Starts the monitoring server: main picks the ShutdownInterface for the operating system,
 * publishes the system service over RMI, installs a JVM shutdown hook, then starts the UPS
 * connector and the data-record thread.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.rmiclass.SystemService;

import cynevel.WinShutdown;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import org.apache.log4j.Logger;

import usb.MacUSBRemote;
import usb.USBCommEx;

/**
 * The monitoring server: run from cn/, so that conf/ and data/ are found there.
 */
public class MonitorServer {

	private static final Logger logger = Logger.getLogger(MonitorServer.class);

	private static Registry registry;

	public static void main(String[] args) throws Exception {
		if (MyConstants.IS_OS_WINDOWS) {
			// Windows, then Mac; every other system, Linux included, gets USBCommEx.
			SystemShutdown.setShutdownObj(new WinShutdown());
		} else if (MyConstants.IS_OS_MAC) {
			SystemShutdown.setShutdownObj(new MacUSBRemote());
		} else {
			SystemShutdown.setShutdownObj(new USBCommEx());
		}
		startRmi();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				// The stopping flag is raised before the processors are closed.
				SystemEnv.stopping = true;
				CommConnector.getInstance().closeAllProcessers();
			}
		});
		logger.info("正在查找UPS...");
		CommConnector.getInstance().start();
		new DataRecordThread().start();
	}

	/** The RMI registry on 1099 with the system service bound as "SystemService". */
	public static void startRmi() throws Exception {
		// Creating the registry only once lets startRmi be called again just to rebind; a second
		// createRegistry on port 1099 in this JVM would fail.
		if (registry == null) {
			registry = LocateRegistry.createRegistry(1099);
		}
		registry.rebind("SystemService", new SystemService());
	}
}
