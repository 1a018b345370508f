/*
 * Loads conf/config.properties from the working directory again on every call and returns the
 * trimmed value, or "" when the key is absent or the file cannot be read. getBoolean is true only
 * for "true", ignoring case.
 */
package cn.com.sellato.configure;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server's switches, from conf/config.properties under the working directory.
 */
public class Config {

	public static String getString(String key) {
		Properties props = new Properties();
		File file = new File(System.getProperty("user.dir"), "conf" + File.separator + "config.properties");
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (IOException e) {
		}
		return props.getProperty(key, "").trim();
	}

	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}
}
