/*
 * Serializable holder of a port name, a mobiles string, a url and a useWebService flag. mobiles is
 * one string, and nothing here splits it.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class SmsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comPort;
	private String mobiles;
	private String url;
	private boolean useWebService;

	public String getComPort() {
		return comPort;
	}

	public void setComPort(String comPort) {
		this.comPort = comPort;
	}

	public String getMobiles() {
		return mobiles;
	}

	public void setMobiles(String mobiles) {
		this.mobiles = mobiles;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isUseWebService() {
		return useWebService;
	}

	public void setUseWebService(boolean useWebService) {
		this.useWebService = useWebService;
	}
}
