/*
 * Serializable holder of eight boolean switches, three floats, seven ints and two strings, each
 * with a plain getter and setter. Only getExcuteProgramTimeMillis derives anything, converting
 * excuteProgramTime to milliseconds. Every other value is stored and returned exactly as set, with
 * no range checks.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class Shutdownconfigure implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean shutdownMode;
	/**
	 * A float like excuteProgramTime, but no conversion for it exists here, so callers get the raw
	 * value.
	 */
	private float shutdownTime;
	private String excuteProgram;
	/**
	 * getExcuteProgramTimeMillis multiplies this by 60000, so fractional values are allowed and
	 * carried into the result.
	 */
	private float excuteProgramTime;
	private String cancelShutExcute;
	private boolean noShutLocalExecute;
	private boolean batModeShutdown;
	/**
	 * This and batModeShutdownSeconds are separate ints; nothing here adds them together or keeps
	 * seconds within 0 to 59.
	 */
	private int batModeShutdownTime;
	private int batModeShutdownSeconds;
	private boolean batModeShutdownUps;
	/**
	 * Both alert ints read 0 until set, and negative values are kept as given.
	 */
	private int beforeAlertTime;
	private int alertIntervalTime;
	private boolean lowBatShutdown;
	/**
	 * An int, unlike the boolean switches around it; stored as given.
	 */
	private int lowBatShutdownUPS;
	private boolean batCapacityShutdown;
	/**
	 * Any int, including a negative one, is kept as set.
	 */
	private int batCapacity;
	private boolean overTemperatureShutdown;
	/**
	 * A float, so fractional thresholds such as 45.5 are kept exactly as set.
	 */
	private float overTemperature;
	private boolean turnOnUPS;
	private int turnOnUPSdelay;

	public boolean isShutdownMode() {
		return shutdownMode;
	}

	public void setShutdownMode(boolean shutdownMode) {
		this.shutdownMode = shutdownMode;
	}

	public float getShutdownTime() {
		return shutdownTime;
	}

	public void setShutdownTime(float shutdownTime) {
		this.shutdownTime = shutdownTime;
	}

	public String getExcuteProgram() {
		return excuteProgram;
	}

	public void setExcuteProgram(String excuteProgram) {
		this.excuteProgram = excuteProgram;
	}

	public float getExcuteProgramTime() {
		return excuteProgramTime;
	}

	public void setExcuteProgramTime(float excuteProgramTime) {
		this.excuteProgramTime = excuteProgramTime;
	}

	public String getCancelShutExcute() {
		return cancelShutExcute;
	}

	public void setCancelShutExcute(String cancelShutExcute) {
		this.cancelShutExcute = cancelShutExcute;
	}

	public boolean isNoShutLocalExecute() {
		return noShutLocalExecute;
	}

	public void setNoShutLocalExecute(boolean noShutLocalExecute) {
		this.noShutLocalExecute = noShutLocalExecute;
	}

	public boolean isBatModeShutdown() {
		return batModeShutdown;
	}

	public void setBatModeShutdown(boolean batModeShutdown) {
		this.batModeShutdown = batModeShutdown;
	}

	public int getBatModeShutdownTime() {
		return batModeShutdownTime;
	}

	public void setBatModeShutdownTime(int batModeShutdownTime) {
		this.batModeShutdownTime = batModeShutdownTime;
	}

	public int getBatModeShutdownSeconds() {
		return batModeShutdownSeconds;
	}

	public void setBatModeShutdownSeconds(int batModeShutdownSeconds) {
		this.batModeShutdownSeconds = batModeShutdownSeconds;
	}

	public boolean isBatModeShutdownUps() {
		return batModeShutdownUps;
	}

	public void setBatModeShutdownUps(boolean batModeShutdownUps) {
		this.batModeShutdownUps = batModeShutdownUps;
	}

	public int getBeforeAlertTime() {
		return beforeAlertTime;
	}

	public void setBeforeAlertTime(int beforeAlertTime) {
		this.beforeAlertTime = beforeAlertTime;
	}

	public int getAlertIntervalTime() {
		return alertIntervalTime;
	}

	public void setAlertIntervalTime(int alertIntervalTime) {
		this.alertIntervalTime = alertIntervalTime;
	}

	public boolean isLowBatShutdown() {
		return lowBatShutdown;
	}

	public void setLowBatShutdown(boolean lowBatShutdown) {
		this.lowBatShutdown = lowBatShutdown;
	}

	public int getLowBatShutdownUPS() {
		return lowBatShutdownUPS;
	}

	public void setLowBatShutdownUPS(int lowBatShutdownUPS) {
		this.lowBatShutdownUPS = lowBatShutdownUPS;
	}

	public boolean isBatCapacityShutdown() {
		return batCapacityShutdown;
	}

	public void setBatCapacityShutdown(boolean batCapacityShutdown) {
		this.batCapacityShutdown = batCapacityShutdown;
	}

	public int getBatCapacity() {
		return batCapacity;
	}

	public void setBatCapacity(int batCapacity) {
		this.batCapacity = batCapacity;
	}

	public boolean isOverTemperatureShutdown() {
		return overTemperatureShutdown;
	}

	public void setOverTemperatureShutdown(boolean overTemperatureShutdown) {
		this.overTemperatureShutdown = overTemperatureShutdown;
	}

	public float getOverTemperature() {
		return overTemperature;
	}

	public void setOverTemperature(float overTemperature) {
		this.overTemperature = overTemperature;
	}

	public boolean isTurnOnUPS() {
		return turnOnUPS;
	}

	public void setTurnOnUPS(boolean turnOnUPS) {
		this.turnOnUPS = turnOnUPS;
	}

	public int getTurnOnUPSdelay() {
		return turnOnUPSdelay;
	}

	public void setTurnOnUPSdelay(int turnOnUPSdelay) {
		this.turnOnUPSdelay = turnOnUPSdelay;
	}

	/**
	 * The float product is truncated toward zero: 1.5 gives 90000, 0.25 gives 15000, anything
	 * below about 0.0000167 gives 0, and a negative value gives a negative result.
	 */
	public long getExcuteProgramTimeMillis() {
		return (long) (excuteProgramTime * 60000);
	}
}
