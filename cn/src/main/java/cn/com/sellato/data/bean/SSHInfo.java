/*
 * Serializable holder of an ip, user and password as strings, plus an sshMode flag. Values are
 * kept exactly as set, and nothing is validated.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class SSHInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ip;
	private String user;
	private String password;
	private boolean sshMode;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSshMode() {
		return sshMode;
	}

	public void setSshMode(boolean sshMode) {
		this.sshMode = sshMode;
	}
}
