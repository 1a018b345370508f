package cn.com.sellato.constants;

import cn.com.sellato.configure.Config;
import cn.com.voltronic.util.Constants;

public class MyConstants {

	public static final boolean IS_OS_WINDOWS = Constants.IS_OS_WINDOWS;
	public static final boolean IS_OS_LINUX = Constants.IS_OS_LINUX;
	public static final boolean IS_OS_SOLARIS = Constants.IS_OS_SOLARIS;
	public static final boolean IS_OS_MAC = Constants.IS_OS_MAC;

	/** The customer build, from the "customized" setting (e.g. "ATMUSE"); "" for the standard one. */
	public static String Customized = Config.getString("customized");
}
