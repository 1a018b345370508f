/*
 * Serializable snapshot of seven readings, all kept as strings exactly as given, so parsing is
 * left to callers. clear() resets it in place.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class WorkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workMode;
	private String inputVoltage;
	private String outputVoltage;
	private String outputLoad;
	private String batteryVoltage;
	private String batteryCapacity;
	private String temperature;

	public String getWorkMode() {
		return workMode;
	}

	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}

	public String getInputVoltage() {
		return inputVoltage;
	}

	public void setInputVoltage(String inputVoltage) {
		this.inputVoltage = inputVoltage;
	}

	public String getOutputVoltage() {
		return outputVoltage;
	}

	public void setOutputVoltage(String outputVoltage) {
		this.outputVoltage = outputVoltage;
	}

	public String getOutputLoad() {
		return outputLoad;
	}

	public void setOutputLoad(String outputLoad) {
		this.outputLoad = outputLoad;
	}

	public String getBatteryVoltage() {
		return batteryVoltage;
	}

	public void setBatteryVoltage(String batteryVoltage) {
		this.batteryVoltage = batteryVoltage;
	}

	public String getBatteryCapacity() {
		return batteryCapacity;
	}

	public void setBatteryCapacity(String batteryCapacity) {
		this.batteryCapacity = batteryCapacity;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	/**
	 * After a clear, getWorkMode() returns "" while the six other getters return null until they
	 * are set again.
	 */
	public void clear() {
		workMode = "";
		inputVoltage = null;
		outputVoltage = null;
		outputLoad = null;
		batteryVoltage = null;
		batteryCapacity = null;
		temperature = null;
	}
}
