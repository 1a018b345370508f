package cn.com.voltronic.util;

/**
 * Packets for the usbserver: fields joined with "###".
 */
public class UPSCmdutils {

	public static String cmdtoString(String userId, String command) {
		return "cmd###" + userId + "###" + command;
	}

	public static String actiontoString(String action, String value) {
		return action + "###" + value;
	}
}
