/*
 * Serializable holder of a single productSN string with its getter and setter.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class UpsIdentity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productSN;

	public String getProductSN() {
		return productSN;
	}

	public void setProductSN(String productSN) {
		this.productSN = productSN;
	}
}
