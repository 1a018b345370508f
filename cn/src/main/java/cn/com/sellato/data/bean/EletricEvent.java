/*
 * Serializable settings for one event id: four boolean flags and two lists of mobile and email
 * selections. Each field has a plain getter and setter and no checks.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.List;

public class EletricEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eventId;
	/**
	 * Booleans default to false, so a new object has all four flags off until they are set.
	 */
	private boolean buzzerMethod;
	private boolean broadcastMethod;
	private boolean recordMethod;
	private boolean warningMethod;
	/**
	 * Both lists are stored and returned as passed, without copying, and read null until set.
	 */
	private List<MobileSelection> mobileSelections;
	private List<EmailSelection> emailSelections;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public boolean isBuzzerMethod() {
		return buzzerMethod;
	}

	public void setBuzzerMethod(boolean buzzerMethod) {
		this.buzzerMethod = buzzerMethod;
	}

	public boolean isBroadcastMethod() {
		return broadcastMethod;
	}

	public void setBroadcastMethod(boolean broadcastMethod) {
		this.broadcastMethod = broadcastMethod;
	}

	public boolean isRecordMethod() {
		return recordMethod;
	}

	public void setRecordMethod(boolean recordMethod) {
		this.recordMethod = recordMethod;
	}

	public boolean isWarningMethod() {
		return warningMethod;
	}

	public void setWarningMethod(boolean warningMethod) {
		this.warningMethod = warningMethod;
	}

	public List<MobileSelection> getMobileSelections() {
		return mobileSelections;
	}

	public void setMobileSelections(List<MobileSelection> mobileSelections) {
		this.mobileSelections = mobileSelections;
	}

	public List<EmailSelection> getEmailSelections() {
		return emailSelections;
	}

	public void setEmailSelections(List<EmailSelection> emailSelections) {
		this.emailSelections = emailSelections;
	}
}
