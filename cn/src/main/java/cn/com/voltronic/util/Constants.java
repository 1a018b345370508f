/*
 * Sets operating-system flags once, at class load, from prefixes of os.name; IS_OS_MAC_OSX implies
 * IS_OS_MAC, and Solaris is matched by either name.
 */
package cn.com.voltronic.util;

public class Constants {

	private static final String OS_NAME = System.getProperty("os.name");

	public static final boolean IS_OS_WINDOWS = OS_NAME.startsWith("Windows");
	public static final boolean IS_OS_LINUX = OS_NAME.startsWith("Linux");
	public static final boolean IS_OS_SOLARIS = OS_NAME.startsWith("SunOS") || OS_NAME.startsWith("Solaris");
	public static final boolean IS_OS_MAC = OS_NAME.startsWith("Mac");
	public static final boolean IS_OS_MAC_OSX = OS_NAME.startsWith("Mac OS X");
}
