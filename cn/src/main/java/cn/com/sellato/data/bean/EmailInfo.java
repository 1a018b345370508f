/*
 * Serializable holder of six values (smtp, port, sender, recievers, account, password) and three
 * boolean flags, stored as given with no validation.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class EmailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String smtp;
	/**
	 * Reads 0 until set, with no range check.
	 */
	private int port;
	private String sender;
	/**
	 * A single string; nothing here splits it into separate addresses.
	 */
	private String recievers;
	private String account;
	private String password;
	/**
	 * needAuth has two getters, isNeedAuth and getNeedAuth, and both return this same field.
	 */
	private boolean needAuth;
	private boolean enableSSL;
	private boolean enableTLS;

	public String getSmtp() {
		return smtp;
	}

	public void setSmtp(String smtp) {
		this.smtp = smtp;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getRecievers() {
		return recievers;
	}

	public void setRecievers(String recievers) {
		this.recievers = recievers;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isNeedAuth() {
		return needAuth;
	}

	public boolean getNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public boolean isEnableSSL() {
		return enableSSL;
	}

	public void setEnableSSL(boolean enableSSL) {
		this.enableSSL = enableSSL;
	}

	public boolean isEnableTLS() {
		return enableTLS;
	}

	public void setEnableTLS(boolean enableTLS) {
		this.enableTLS = enableTLS;
	}
}
