/*
 * Serializable holder of a single name string with its getter and setter.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class LocalComs implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
