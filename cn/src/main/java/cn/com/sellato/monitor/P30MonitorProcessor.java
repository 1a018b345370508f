/*
 * Polls a P30 UPS and parses its serial, readings and status bits into the inherited identity and
 * workInfo. It uses the inherited state flags so that each shutdown action starts only once per
 * episode.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.rmiclass.SystemService;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * A UPS speaking P30: QID, Q1 and QBV give its serial and work data, and its state drives the
 * shutdown actions of AbstractMonitorProcessor.
 */
public class P30MonitorProcessor extends AbstractMonitorProcessor {

	public P30MonitorProcessor(CommunicateHandlerInterface handler, IProtocol protocol) {
		super(handler, protocol);
	}

	/** The reply without its "("; a missing reply, "(NAK" or one without "(" throws. */
	private String query(String command) throws IOException {
		String reply = excuteCommand(command, true);
		if (reply == null || !reply.startsWith("(") || NAK.equals(reply)) {
			throw new IOException(getDeviceName() + " " + command + ": " + reply);
		}
		return reply.substring(1);
	}

	/**
	 * Q1: input V, input fault V, output V, load %, Hz, battery V, deg C, status bits (b7 utility
	 * fail, b6 battery low).
	 */
	@Override
	public void queryUpsInfo() throws IOException {
		// All three queries run before any field changes, so a failed one leaves the previous data
		// intact.
		String sn = query("QID");
		String[] q1 = query("Q1").split(" ");
		String capacity = query("QBV");
		boolean utilityFail = q1[7].charAt(0) == '1';
		boolean batteryLow = q1[7].charAt(1) == '1';
		// Read before setWorkMode below overwrites it, so it holds the mode from the previous
		// poll.
		boolean wasBattery = "Battery mode".equals(workInfo.getWorkMode());
		identity.setProductSN(sn);
		workInfo.setWorkMode(utilityFail ? "Battery mode" : "Line mode");
		workInfo.setInputVoltage(q1[0]);
		workInfo.setOutputVoltage(q1[2]);
		workInfo.setOutputLoad(q1[3]);
		workInfo.setBatteryVoltage(q1[5]);
		workInfo.setTemperature(q1[6]);
		workInfo.setBatteryCapacity(capacity);

		Shutdownconfigure conf = PropertiesUtils.getShutdownconfigure();
		// Called on every poll with the line state and the low-battery bit.
		shutdownOnlowBattery(!utilityFail, batteryLow);
		if (utilityFail) {
			// isBatMod and isBatCap latch. The first battery-mode poll runs shutdownOnBatteryMode
			// here, and the first poll below the capacity limit starts a thread. Both flags reset
			// only when the utility returns.
			if (!isBatMod) {
				isBatMod = true;
				shutdownOnBatteryMode();
			}
			if (!isBatCap && Integer.parseInt(capacity) < conf.getBatCapacity()) {
				isBatCap = true;
				new Thread(this::shutdownOnBatteryCapacity).start();
			}
		} else {
			isBatMod = false;
			isBatCap = false;
			GlobalConfig global = PropertiesUtils.getGlobalConfig();
			// Wake packets go out only on the poll where the mode changes from battery back to
			// line, to each comma-separated MAC in the global config.
			if (wasBattery && global.isNetWeakUpCtrl()) {
				SystemService.wake(global.getMacAddress().split(","));
			}
		}
		// Example: with a limit of 40, a reading of 45.0 starts the thread once. It can start
		// again only after a reading of 40.0 or lower resets the flag.
		if (Float.parseFloat(q1[6]) <= conf.getOverTemperature()) {
			isOverTemperature = false;
		} else if (!isOverTemperature) {
			isOverTemperature = true;
			new Thread(this::shutdownOverTemperature).start();
		}
	}

	@Override
	public String cancelSwitchCtrl() throws IOException {
		return excuteCommand("C", true);
	}

	@Override
	public String offSwitchCtrl() throws IOException {
		return excuteCommand("S" + getDelayShutdownTime(), true);
	}

	@Override
	public boolean setPGR(String value) throws IOException {
		// equalsIgnoreCase gives false for a null reply.
		return ACK.equalsIgnoreCase(excuteCommand("PGR" + value, true));
	}

	@Override
	public boolean setPBT(String value) throws IOException {
		return ACK.equalsIgnoreCase(excuteCommand("PBT" + value, true));
	}

	@Override
	public String queryQGR() throws IOException {
		return StringUtils.substring(excuteCommand("QGR", true), 1);
	}

	@Override
	public String queryQBT() throws IOException {
		return StringUtils.substring(excuteCommand("QBT", true), 1);
	}
}
