/*
 * Gives tests their own settings and database: useTempConf copies conf into a new temporary
 * directory and moves user.dir there, after which set edits its properties files and column
 * queries its H2 database. Call useTempConf first, since the others resolve paths against
 * user.dir.
 */
package cn.com.sellato;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Points user.dir at a temporary copy of cn/conf, so a test's settings and database leave
 * the tracked files unchanged.
 */
public class TestConf {

	public static File useTempConf() throws IOException {
		// basedir, when set, wins; otherwise a second call copies conf from the temporary
		// directory an earlier call moved user.dir to.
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
		// A missing file is created; an existing one is rewritten with all its keys.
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

	/** The first column of a query on the database under user.dir, e.g. "[1, 2]". */
	public static String column(String sql, Object... params) throws Exception {
		List<String> values = new ArrayList<String>();
		// AUTO_SERVER=TRUE lets this connection open the database while the code under test holds
		// it open.
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + System.getProperty("user.dir") + "/data/ups;AUTO_SERVER=TRUE", "sa", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are numbered from 1.
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		return values.toString();
	}
}
