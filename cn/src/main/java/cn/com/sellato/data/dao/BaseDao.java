/*
 * Opens a new H2 connection to data/ups under the working directory on every call. The first time
 * this JVM sees a URL, it also runs each semicolon-separated statement of the schema.sql resource.
 * update() binds its parameters in order, returns the affected row count and closes both statement
 * and connection.
 */
package cn.com.sellato.data.dao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The embedded database under data/ in the working directory; its tables come from schema.sql,
 * run once per database.
 */
public class BaseDao {

	private static final Set<String> created = ConcurrentHashMap.newKeySet();

	protected Connection getConnection() throws SQLException {
		String url = "jdbc:h2:" + new File(System.getProperty("user.dir"), "data" + File.separator + "ups").getAbsolutePath()
				+ ";AUTO_SERVER=TRUE";
		Connection conn = DriverManager.getConnection(url, "sa", "");
		if (created.contains(url)) {
			return conn;
		}
		try (InputStream in = BaseDao.class.getResourceAsStream("/schema.sql");
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
				Statement st = conn.createStatement()) {
			while (scanner.hasNext()) {
				String sql = scanner.next().trim();
				// Empty pieces, such as the one after the final semicolon, are skipped.
				if (!sql.isEmpty()) {
					st.execute(sql);
				}
			}
		} catch (IOException e) {
			// Wrapping a stream close failure lets callers deal with SQLException alone.
			throw new SQLException(e);
		}
		// Marked only after every statement has run, so a failing schema is tried again on the
		// next call.
		created.add(url);
		return conn;
	}

	protected int update(String sql, Object... params) throws SQLException {
		try (Connection conn = getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				// JDBC indexes parameters from 1, so params[0] binds to the first placeholder.
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		}
	}
}
