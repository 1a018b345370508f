/*
 * Loads and saves settings beans through their JavaBean properties: wrapProperties and
 * saveProperties map each simple property to a same-named key in a .properties file, and readXml
 * and writeXml keep a whole bean as XML per key. getShutdownconfigure and getGlobalConfig build a
 * fresh bean on each call, so each call sees the file as it is then. Failures are logged, not
 * thrown.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.Shutdownconfigure;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Settings beans kept under conf/ in the working directory: a bean's properties in
 * conf/<SimpleClassName>.properties, a bean kept per key in conf/<SimpleClassName>-<key>.xml.
 */
public class PropertiesUtils {

	private static final Logger logger = Logger.getLogger(PropertiesUtils.class);

	/**
	 * user.dir is read on each call, so setting it at run time, as TestConf does, moves every
	 * later read and write.
	 */
	private static File confFile(String name) {
		return new File(System.getProperty("user.dir"), "conf" + File.separator + name);
	}

	/** Fills the bean's writable String, number and boolean properties from its file. */
	public static void wrapProperties(Object bean) {
		Properties props = new Properties();
		// A missing file throws FileNotFoundException here, which is logged, and the bean keeps
		// the values it already had.
		try (InputStream in = new FileInputStream(confFile(bean.getClass().getSimpleName() + ".properties"))) {
			props.load(in);
			BeanInfo info = Introspector.getBeanInfo(bean.getClass());
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
				String value = props.getProperty(pd.getName());
				// Skips keys absent from the file and read-only properties such as the class
				// property from getClass.
				if (value == null || pd.getWriteMethod() == null) {
					continue;
				}
				Class<?> type = pd.getPropertyType();
				value = value.trim();
				Object arg;
				if (type == String.class) {
					arg = value;
				} else if (type == int.class) {
					arg = Integer.valueOf(value);
				} else if (type == long.class) {
					arg = Long.valueOf(value);
				} else if (type == float.class) {
					arg = Float.valueOf(value);
				} else if (type == double.class) {
					arg = Double.valueOf(value);
				} else if (type == boolean.class) {
					// Boolean.valueOf gives true only for "true" in any case; any other text, such
					// as "yes", sets false.
					arg = Boolean.valueOf(value);
				} else {
					continue;
				}
				// A number that does not parse throws before this call, ending the loop and
				// leaving the properties not yet reached unchanged.
				pd.getWriteMethod().invoke(bean, arg);
			}
		} catch (Exception e) {
			logger.error("读取配置失败：" + bean.getClass().getSimpleName(), e);
		}
	}

	/** Writes the bean's readable String, number and boolean properties back to its file. */
	public static void saveProperties(Object bean) {
		Properties props = new Properties();
		File file = confFile(bean.getClass().getSimpleName() + ".properties");
		try {
			for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
				Class<?> type = pd.getPropertyType();
				if (pd.getReadMethod() == null || pd.getWriteMethod() == null
						|| !(type == String.class || type.isPrimitive())) {
					continue;
				}
				Object value = pd.getReadMethod().invoke(bean);
				// A null String is stored as "", which wrapProperties reads back as an empty
				// string, not null.
				props.setProperty(pd.getName(), value == null ? "" : value.toString());
			}
			// props started empty, so the stored file holds only these keys and any other key it
			// had is lost.
			try (OutputStream out = new FileOutputStream(file)) {
				props.store(out, null);
			}
		} catch (Exception e) {
			logger.error("保存配置失败：" + file, e);
		}
	}

	public static Shutdownconfigure getShutdownconfigure() {
		Shutdownconfigure shutdown = new Shutdownconfigure();
		wrapProperties(shutdown);
		return shutdown;
	}

	public static GlobalConfig getGlobalConfig() {
		GlobalConfig config = new GlobalConfig();
		wrapProperties(config);
		return config;
	}

	/** The bean of that type stored for key, or null when none is. */
	public static <T> T readXml(Class<T> type, String key) {
		File file = confFile(type.getSimpleName() + "-" + key + ".xml");
		if (!file.exists()) {
			return null;
		}
		try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(file))) {
			// An object of another type throws ClassCastException, caught below, so the result is
			// then null as well.
			return type.cast(decoder.readObject());
		} catch (Exception e) {
			logger.error("读取配置失败：" + file, e);
			return null;
		}
	}

	public static void writeXml(Object bean, String key) {
		File file = confFile(bean.getClass().getSimpleName() + "-" + key + ".xml");
		try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file))) {
			// XMLEncoder writes only the properties whose values differ from those of a freshly
			// constructed bean.
			encoder.writeObject(bean);
		} catch (IOException e) {
			logger.error("保存配置失败：" + file, e);
		}
	}
}
