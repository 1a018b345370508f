/*
 * Reads and writes buy_info rows keyed by device id and ptid, optionally narrowed by port name.
 * Both lookups share one private query that binds every value as a string and maps a single row to
 * a BuyInfo. The writes use the inherited update and only log a failed SQL call.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.BuyInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * The battery purchase record of each UPS (table buy_info).
 */
public class BatteryWarnDao extends BaseDao {

	private static final Logger logger = Logger.getLogger(BatteryWarnDao.class);

	public BuyInfo getBuyInfo(String deviceId, String ptid) {
		return query("SELECT * FROM buy_info WHERE device_id = ? AND ptid = ?", deviceId, ptid);
	}

	public BuyInfo getBuyInfo(String deviceId, String ptid, String portName) {
		return query("SELECT * FROM buy_info WHERE device_id = ? AND ptid = ? AND port_name = ?", deviceId, ptid, portName);
	}

	/**
	 * Binds params to the placeholders in order, so params[0] goes to ?1. Only the first row is
	 * mapped, and null comes back both when no row matches and when SQL fails, so callers cannot
	 * tell the two apart.
	 */
	private BuyInfo query(String sql, String... params) {
		try (Connection conn = getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				BuyInfo info = new BuyInfo();
				info.setDeviceId(rs.getString("device_id"));
				info.setPtid(rs.getString("ptid"));
				info.setPortName(rs.getString("port_name"));
				info.setBatteryBuyDate(rs.getDate("battery_buy_date"));
				// getInt gives 0 when battery_lifetime is SQL NULL.
				info.setBatteryLifetime(rs.getInt("battery_lifetime"));
				return info;
			}
		} catch (SQLException e) {
			logger.error("读取电池购买信息失败", e);
			return null;
		}
	}

	public void addBuyInfo(BuyInfo info) {
		try {
			// The purchase date is converted to java.sql.Date for the DATE column, and a null date
			// is passed as null. Errors are only logged, so the caller is not told whether the row
			// was stored.
			update("INSERT INTO buy_info (device_id, ptid, port_name, battery_buy_date, battery_lifetime) VALUES (?, ?, ?, ?, ?)",
					info.getDeviceId(), info.getPtid(), info.getPortName(),
					info.getBatteryBuyDate() == null ? null : new java.sql.Date(info.getBatteryBuyDate().getTime()),
					info.getBatteryLifetime());
		} catch (SQLException e) {
			logger.error("保存电池购买信息失败", e);
		}
	}

	public void updatePortName(String deviceId, String ptid, String portName) {
		try {
			update("UPDATE buy_info SET port_name = ? WHERE device_id = ? AND ptid = ?", portName, deviceId, ptid);
		} catch (SQLException e) {
			logger.error("更新端口失败", e);
		}
	}
}
