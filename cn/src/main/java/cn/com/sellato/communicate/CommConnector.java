/*
 * Keeps a concurrent map from device name to monitor processor, which one background thread
 * started by start() maintains. Each pass scans when nextScan is due, queries every processor not
 * yet closed, removes closed ones and then sleeps. A scan passes each USB id and, when enabled,
 * each serial port that free() accepts to connect(), which maps it only when QPI gets the expected
 * reply. updateState and closeAllProcessers change the same map and set while that thread runs.
 */
package cn.com.sellato.communicate;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.monitor.P30MonitorProcessor;
import cn.com.sellato.utilities.PropertiesUtils;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.dom4j.Element;

import usb.IUSBComm;
import usb.MacUSBRemote;
import usb.USBCommEx;

/**
 * Finds the UPSs on USB and, when scanComPort is on, on the serial ports; polls each every few
 * seconds, drops closed ones and rescans now and then for ports that have none.
 */
public class CommConnector {

	private static final Logger logger = Logger.getLogger(CommConnector.class);

	private static final long POLL_MILLIS = 5000;
	/**
	 * With 5000 ms passes, a scan runs on the first pass at least 60000 ms after the last scan
	 * began, so rescans come about every 60 to 65 seconds plus query time.
	 */
	private static final long SCAN_MILLIS = 60000;

	private static CommConnector instance = new CommConnector();

	private Map<String, MonitorProcessor> processerMap = new ConcurrentHashMap<String, MonitorProcessor>();

	/** Ports stopped through updateState: not rescanned until started again. */
	private Set<String> stoppedPorts = ConcurrentHashMap.newKeySet();

	private IUSBComm usb;

	/**
	 * A value of 0 makes the very next pass scan; it is volatile because updateState may write it
	 * while the polling thread reads it.
	 */
	private volatile long nextScan = 0;

	public static CommConnector getInstance() {
		return instance;
	}

	public Map<String, MonitorProcessor> getProcesserMap() {
		return processerMap;
	}

	public void closeAllProcessers() {
		for (MonitorProcessor processor : processerMap.values()) {
			processor.close();
		}
		processerMap.clear();
	}

	/** The port node's label is deviceName_protocolID. */
	public UpsInfo conventElement(Element port) {
		String label = port.attributeValue("label");
		// lastIndexOf keeps underscores inside the device name: "dev_1_P30" gives port "dev_1" and
		// protocol "P30"; a label with no underscore gives -1, and substring then throws.
		int i = label.lastIndexOf('_');
		UpsInfo info = new UpsInfo();
		info.setPortName(label.substring(0, i));
		info.setProtocolID(label.substring(i + 1));
		return info;
	}

	public void start() {
		usb = MyConstants.IS_OS_MAC ? new MacUSBRemote() : new USBCommEx();
		new Thread("CommConnector") {
			public void run() {
				while (!SystemEnv.stopping) {
					if (System.currentTimeMillis() >= nextScan) {
						// Set before scanning so that a reset by updateState during the scan is
						// not overwritten and causes another scan on the next pass.
						nextScan = System.currentTimeMillis() + SCAN_MILLIS;
						scan();
					}
					for (MonitorProcessor processor : processerMap.values()) {
						try {
							if (!processor.closed()) {
								processor.queryUpsInfo();
							}
						} catch (Exception e) {
							logger.warn(e.getMessage());
						}
						if (processor.closed()) {
							// The two-argument remove drops the entry only while it still maps to
							// this very processor.
							processerMap.remove(processor.getDeviceName(), processor);
						}
					}
					try {
						Thread.sleep(POLL_MILLIS);
					} catch (InterruptedException e) {
					}
				}
			}
		}.start();
	}

	private void scan() {
		// An empty id, such as splitting an empty result yields, is turned away by free().
		for (String id : usb.findUSBDevices().split("#")) {
			if (free(id)) {
				connect(new USBCommHandler(usb, id));
			}
		}
		if (PropertiesUtils.getGlobalConfig().isScanComPort()) {
			for (SerialPort port : SerialPort.getCommPorts()) {
				if (free(port.getSystemPortName())) {
					try {
						connect(new SerialCommHandler(port));
					} catch (IOException e) {
						logger.debug(e.getMessage());
					}
				}
			}
		}
	}

	private boolean free(String name) {
		return name.length() > 0 && !processerMap.containsKey(name) && !stoppedPorts.contains(name);
	}

	/** A port whose QPI reply is "(PI30" gets a P30 processor; any other is closed again. */
	private void connect(CommunicateHandlerInterface handler) {
		try {
			if ("(PI30".equals(handler.excuteCommand("QPI", true))) {
				logger.info("找到UPS：" + handler.getDeviceName());
				processerMap.put(handler.getDeviceName(), new P30MonitorProcessor(handler, new Protocol("P30")));
				return;
			}
		} catch (IOException e) {
			logger.debug(e.getMessage());
		}
		handler.close();
	}

	/** Stops (closes, and keeps out of rescans) or starts (rescans) the comma-separated ports. */
	public String updateState(String comNames, boolean isStop) {
		for (String name : comNames.split(",")) {
			if (isStop) {
				// The name joins stoppedPorts before its processor is removed, so a scan checking
				// free() at that moment no longer accepts it.
				stoppedPorts.add(name);
				MonitorProcessor processor = processerMap.remove(name);
				if (processor != null) {
					processor.close();
				}
			} else {
				stoppedPorts.remove(name);
				nextScan = 0;
			}
		}
		return "success";
	}
}
