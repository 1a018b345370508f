/*
 * Serializable bag of global settings: three ints, three booleans and seven strings. Each has a
 * plain getter and setter with no checks on range or format.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class GlobalConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The ints read 0 and the strings null until set; nothing here supplies other defaults.
	 */
	private int batteryLifetime;
	private String language;
	private int reconnectCount;
	private int dataRecordInterval;
	private String managerPassword;
	private String guestPassword;
	private boolean accessRemoteCtrl;
	private String modbusPassword;
	private String macAddress;
	private boolean netWeakUpCtrl;
	private String wakeAddress;
	/**
	 * Kept as a String, not a boolean, so callers decide how to read it.
	 */
	private String showExchangeValue;
	/**
	 * CommConnector checks isScanComPort() on every scan. False skips the serial ports, so only
	 * USB devices are found.
	 */
	private boolean scanComPort;

	public int getBatteryLifetime() {
		return batteryLifetime;
	}

	public void setBatteryLifetime(int batteryLifetime) {
		this.batteryLifetime = batteryLifetime;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getReconnectCount() {
		return reconnectCount;
	}

	public void setReconnectCount(int reconnectCount) {
		this.reconnectCount = reconnectCount;
	}

	public int getDataRecordInterval() {
		return dataRecordInterval;
	}

	public void setDataRecordInterval(int dataRecordInterval) {
		this.dataRecordInterval = dataRecordInterval;
	}

	public String getManagerPassword() {
		return managerPassword;
	}

	public void setManagerPassword(String managerPassword) {
		this.managerPassword = managerPassword;
	}

	public String getGuestPassword() {
		return guestPassword;
	}

	public void setGuestPassword(String guestPassword) {
		this.guestPassword = guestPassword;
	}

	public boolean isAccessRemoteCtrl() {
		return accessRemoteCtrl;
	}

	public void setAccessRemoteCtrl(boolean accessRemoteCtrl) {
		this.accessRemoteCtrl = accessRemoteCtrl;
	}

	public String getModbusPassword() {
		return modbusPassword;
	}

	public void setModbusPassword(String modbusPassword) {
		this.modbusPassword = modbusPassword;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public boolean isNetWeakUpCtrl() {
		return netWeakUpCtrl;
	}

	public void setNetWeakUpCtrl(boolean netWeakUpCtrl) {
		this.netWeakUpCtrl = netWeakUpCtrl;
	}

	public String getWakeAddress() {
		return wakeAddress;
	}

	public void setWakeAddress(String wakeAddress) {
		this.wakeAddress = wakeAddress;
	}

	public String getShowExchangeValue() {
		return showExchangeValue;
	}

	public void setShowExchangeValue(String showExchangeValue) {
		this.showExchangeValue = showExchangeValue;
	}

	public boolean isScanComPort() {
		return scanComPort;
	}

	public void setScanComPort(boolean scanComPort) {
		this.scanComPort = scanComPort;
	}
}
