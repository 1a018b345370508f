/*
 * Each run adds a row through RecordDao for every processor in the connector's map that is not
 * closed, with its device name, ID and work info.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.data.dao.RecordDao;
import cn.com.sellato.monitor.MonitorProcessor;

/**
 * Writes one data-record row for each monitored UPS.
 */
public class RecordHandler extends Thread {

	@Override
	public void run() {
		RecordDao dao = new RecordDao();
		for (MonitorProcessor processor : CommConnector.getInstance().getProcesserMap().values()) {
			if (!processor.closed()) {
				dao.addDataRecord(processor.getDeviceName(), processor.getDeviceId(), processor.getWorkInfo());
			}
		}
	}
}
