/*
 * Serializable record linking a device id, port name and ptid to a battery Date and an int
 * lifetime, each with a plain getter and setter.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

public class BuyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String deviceId;
	private String portName;
	private String ptid;
	/**
	 * The setter keeps the caller's Date object and the getter returns that same object, so
	 * changing it afterwards changes this record.
	 */
	private Date batteryBuyDate;
	/**
	 * Reads 0 until set; no range check.
	 */
	private int batteryLifetime;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public Date getBatteryBuyDate() {
		return batteryBuyDate;
	}

	public void setBatteryBuyDate(Date batteryBuyDate) {
		this.batteryBuyDate = batteryBuyDate;
	}

	public int getBatteryLifetime() {
		return batteryLifetime;
	}

	public void setBatteryLifetime(int batteryLifetime) {
		this.batteryLifetime = batteryLifetime;
	}
}
