/*
 * Serializable holder of a port name string and two ints, address and baudRate. They are stored as
 * given with no range checks, and the ints read 0 until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class ModBusConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comport;
	private int address;
	private int baudRate;

	public String getComport() {
		return comport;
	}

	public void setComport(String comport) {
		this.comport = comport;
	}

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}
}
