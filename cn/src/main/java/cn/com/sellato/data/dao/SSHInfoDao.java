/*
 * Loads every ssh_info row as an SSHInfo holding ip, user, password and mode.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.SSHInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The computers that get a shutdown command from this server (table ssh_info).
 */
public class SSHInfoDao extends BaseDao {

	private static final Logger logger = Logger.getLogger(SSHInfoDao.class);

	/**
	 * Never returns null: on an SQL failure the rows read so far, possibly none, are returned and
	 * the error is only logged.
	 */
	public List<SSHInfo> getSSHInfos() {
		List<SSHInfo> infos = new ArrayList<SSHInfo>();
		try (Connection conn = getConnection(); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT ip, ssh_user, password, ssh_mode FROM ssh_info")) {
			while (rs.next()) {
				SSHInfo info = new SSHInfo();
				// Columns are read by position, matching the order of the SELECT list.
				info.setIp(rs.getString(1));
				info.setUser(rs.getString(2));
				info.setPassword(rs.getString(3));
				info.setSshMode(rs.getBoolean(4));
				infos.add(info);
			}
		} catch (SQLException e) {
			logger.error("读取远程关机列表失败", e);
		}
		return infos;
	}
}
