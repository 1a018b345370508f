/*
 * Appends rows to the event log and to the periodic data record. Each insert goes through the
 * inherited update, and a failed SQL call is only logged, so callers carry on.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.WorkInfo;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * The event log (table event_log) and the periodic data record (table data_record).
 */
public class RecordDao extends BaseDao {

	private static final Logger logger = Logger.getLogger(RecordDao.class);

	/**
	 * sn is stored in the device_id column; EventsHandler passes the same message here that it
	 * logs and sends.
	 */
	public void addEvent(String portName, String eventId, String ptid, String sn, String message) {
		try {
			update("INSERT INTO event_log (port_name, event_id, ptid, device_id, message) VALUES (?, ?, ?, ?, ?)",
					portName, eventId, ptid, sn, message);
		} catch (SQLException e) {
			logger.error("保存事件失败", e);
		}
	}

	public void addDataRecord(String portName, String sn, WorkInfo info) {
		try {
			// Values follow the column list one to one, so a new column needs its getter added at
			// the same position.
			update("INSERT INTO data_record (port_name, device_id, work_mode, input_voltage, output_voltage, output_load,"
					+ " battery_voltage, battery_capacity, temperature) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
					portName, sn, info.getWorkMode(), info.getInputVoltage(), info.getOutputVoltage(),
					info.getOutputLoad(), info.getBatteryVoltage(), info.getBatteryCapacity(), info.getTemperature());
		} catch (SQLException e) {
			logger.error("保存数据记录失败", e);
		}
	}
}
