/*
 * Serializable set of four boolean switches and two int amounts, each with a plain getter and
 * setter and no validation.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class RemoteShutdown implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The booleans default to false, so a new object has every switch off until it is set.
	 */
	private boolean batteryMode;
	/**
	 * Time and seconds are separate ints; nothing here combines them or keeps seconds within 0 to
	 * 59.
	 */
	private int batteryModeTime;
	private int batteryModeSeconds;
	private boolean batteryLowLevel;
	private boolean batCapRemoteShutdown;
	private boolean overTemperatureRemoteShutdown;

	public boolean isBatteryMode() {
		return batteryMode;
	}

	public void setBatteryMode(boolean batteryMode) {
		this.batteryMode = batteryMode;
	}

	public int getBatteryModeTime() {
		return batteryModeTime;
	}

	public void setBatteryModeTime(int batteryModeTime) {
		this.batteryModeTime = batteryModeTime;
	}

	public int getBatteryModeSeconds() {
		return batteryModeSeconds;
	}

	public void setBatteryModeSeconds(int batteryModeSeconds) {
		this.batteryModeSeconds = batteryModeSeconds;
	}

	public boolean isBatteryLowLevel() {
		return batteryLowLevel;
	}

	public void setBatteryLowLevel(boolean batteryLowLevel) {
		this.batteryLowLevel = batteryLowLevel;
	}

	public boolean isBatCapRemoteShutdown() {
		return batCapRemoteShutdown;
	}

	public void setBatCapRemoteShutdown(boolean batCapRemoteShutdown) {
		this.batCapRemoteShutdown = batCapRemoteShutdown;
	}

	public boolean isOverTemperatureRemoteShutdown() {
		return overTemperatureRemoteShutdown;
	}

	public void setOverTemperatureRemoteShutdown(boolean overTemperatureRemoteShutdown) {
		this.overTemperatureRemoteShutdown = overTemperatureRemoteShutdown;
	}
}
