package cn.com.sellato;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Points user.dir at a temporary copy of 001_cn/conf, so a test's settings and database leave
 * the tracked files unchanged.
 */
public class TestConf {

	public static File useTempConf() throws IOException {
		File src = new File(System.getProperty("basedir", System.getProperty("user.dir")), "conf");
		File dir = Files.createTempDirectory("ups").toFile();
		File conf = new File(dir, "conf");
		conf.mkdirs();
		for (File f : src.listFiles()) {
			Files.copy(f.toPath(), new File(conf, f.getName()).toPath());
		}
		System.setProperty("user.dir", dir.getAbsolutePath());
		return dir;
	}

	/** Sets one value in conf/<file>.properties under user.dir. */
	public static void set(String file, String key, Object value) throws IOException {
		File f = new File(System.getProperty("user.dir"), "conf/" + file + ".properties");
		Properties props = new Properties();
		if (f.exists()) {
			try (InputStream in = new FileInputStream(f)) {
				props.load(in);
			}
		}
		props.setProperty(key, String.valueOf(value));
		try (OutputStream out = new FileOutputStream(f)) {
			props.store(out, null);
		}
	}
}
