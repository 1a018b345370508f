package cn.com.sellato.configure;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SystemEnv {

	/** Set when the server is stopping; the worker threads end their loops. */
	public static volatile boolean stopping = false;

	/** How many worker threads have ended since stopping was set. */
	public static volatile int stoped = 0;

	/** Remote computers get their shutdown command over TCP instead of UDP. */
	public static boolean useTCPShutdown = Config.getBoolean("useTCPShutdown");

	public static String getLocalHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	public static String getLocalHostAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "127.0.0.1";
		}
	}
}
