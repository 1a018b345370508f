/*
 * Holds a float batlow and two Double bounds; the bounds read null until set, while batlow reads
 * 0.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class BatLowVoltage implements Serializable {

	private static final long serialVersionUID = 1L;

	private float batlow;
	private Double minBatlow;
	private Double maxBatlow;

	public float getBatlow() {
		return batlow;
	}

	public void setBatlow(float batlow) {
		this.batlow = batlow;
	}

	public Double getMinBatlow() {
		return minBatlow;
	}

	public void setMinBatlow(Double minBatlow) {
		this.minBatlow = minBatlow;
	}

	public Double getMaxBatlow() {
		return maxBatlow;
	}

	public void setMaxBatlow(Double maxBatlow) {
		this.maxBatlow = maxBatlow;
	}
}
