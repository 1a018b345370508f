/*
 * Serializable pair of port name and protocol id strings. CommConnector.conventElement fills both
 * by splitting a label at its last underscore.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class UpsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String portName;
	private String protocolID;

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getProtocolID() {
		return protocolID;
	}

	public void setProtocolID(String protocolID) {
		this.protocolID = protocolID;
	}
}
