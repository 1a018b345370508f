/*
 * Implements the remote settings calls. Most getters read GlobalConfig or a properties bean
 * through PropertiesUtils. Most updates change one field of the current bean and save the whole
 * bean back. It also runs the mail, SMS, wake and certificate tests, and exposes sendSms and wake
 * as static helpers that EventsHandler and P30MonitorProcessor call directly. A conf/cacerts file,
 * when present at construction or after an import, becomes the process-wide TLS trust store.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmailSelection;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.MobileSelection;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.mail.MailUtil;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.utilities.PropertiesUtils;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * The system settings (conf/) and their tests, served over RMI to the web service. Every test answers
 * "success" or "failure".
 */
public class SystemService extends UnicastRemoteObject implements SystemServiceInterface {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(SystemService.class);

	/**
	 * Used as both subject and body of the mail test, and as the text of every SMS test.
	 */
	private static final String TEST_TEXT = "UPS test message";

	private static final char[] CACERTS_PASSWORD = "changeit".toCharArray();

	public SystemService() throws RemoteException {
		super();
		// Runs at construction, so a store imported earlier is in use again after a restart.
		if (cacerts().exists()) {
			useCacerts();
		}
	}

	private static File cacerts() {
		// Resolved against the working directory, so which file is used depends on the directory
		// the server starts in.
		return new File(System.getProperty("user.dir"), "conf" + File.separator + "cacerts");
	}

	private static void useCacerts() {
		System.setProperty("javax.net.ssl.trustStore", cacerts().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(CACERTS_PASSWORD));
	}

	/** By the GSM modem on SmsInfo's comPort, or by an HTTP GET to its url when useWebService is on. */
	public static boolean sendSms(SmsInfo info, String mobile, String text) {
		try {
			if (info.isUseWebService()) {
				// A url that already holds "?" gets "&mobile=", any other gets "?mobile="; mobile
				// and text are URL-encoded as UTF-8.
				String url = info.getUrl() + (info.getUrl().contains("?") ? "&" : "?") + "mobile="
						+ URLEncoder.encode(mobile, "UTF-8") + "&content=" + URLEncoder.encode(text, "UTF-8");
				// Only HTTP 200 counts as sent; the response body is not read.
				return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() == 200;
			}
			// getCommPort throws SerialPortInvalidPortException for a name it cannot resolve, and
			// the catch below turns that into false.
			SerialPort port = SerialPort.getCommPort(info.getComPort());
			if (!port.openPort()) {
				logger.error("无法打开短信猫：" + info.getComPort());
				return false;
			}
			// Each read waits up to 10 seconds for at least one byte; a read that yields no byte
			// is treated as silence by at.
			port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 10000, 0);
			try {
				// Sends text mode, then the recipient, then the body ended by Ctrl-Z. && skips the
				// later steps after a failed one, and the finally closes the port on every path.
				return at(port, "AT+CMGF=1\r", "OK") && at(port, "AT+CMGS=\"" + mobile + "\"\r", ">")
						&& at(port, text + (char) 26, "OK");
			} finally {
				port.closePort();
			}
		} catch (IOException | SerialPortInvalidPortException e) {
			logger.error("短信发送失败：" + mobile, e);
			return false;
		}
	}

	/** Writes to the modem and reads until the reply holds expected; false on ERROR or silence. */
	private static boolean at(SerialPort port, String command, String expected) throws IOException {
		byte[] out = command.getBytes("UTF-8");
		port.writeBytes(out, out.length);
		StringBuilder reply = new StringBuilder();
		byte[] b = new byte[1];
		// Reads one byte at a time and stops as soon as expected appears; an ERROR already in the
		// reply ends the wait before the next read. Example: for ">" and modem output "\r\n> ", it
		// stops after the third byte.
		while (reply.indexOf(expected) < 0) {
			if (reply.indexOf("ERROR") >= 0 || port.readBytes(b, 1) < 1) {
				logger.error("短信猫应答：" + reply);
				return false;
			}
			reply.append((char) b[0]);
		}
		return true;
	}

	/**
	 * One magic packet (6 x FF, 16 x MAC) per address to wakeAddress port 9. "failure" when the list is
	 * empty or an address is not six hex bytes (the others are still sent).
	 */
	public static String wake(String[] macAddresses) {
		// An empty list fails up front but still opens and closes the socket.
		String rtn = macAddresses.length == 0 ? "failure" : "success";
		try (DatagramSocket socket = new DatagramSocket()) {
			// Lets wakeAddress be a broadcast address.
			socket.setBroadcast(true);
			InetAddress to = InetAddress.getByName(PropertiesUtils.getGlobalConfig().getWakeAddress());
			for (String mac : macAddresses) {
				// Accepts six pairs of hex digits, the first five each optionally followed by ':'
				// or '-'. A bad entry sets failure, but the loop goes on.
				if (!mac.trim().matches("([0-9A-Fa-f]{2}[:-]?){5}[0-9A-Fa-f]{2}")) {
					logger.error("MAC地址错误：" + mac);
					rtn = "failure";
					continue;
				}
				// Strips separators and anything else that is not hex, leaving 12 hex digits.
				String hex = mac.replaceAll("[^0-9A-Fa-f]", "");
				byte[] packet = new byte[102];
				for (int i = 0; i < 102; i++) {
					// Bytes 0 to 5 are FF. From byte 6 on, i % 6 picks the MAC byte: i = 6 and i =
					// 12 take MAC byte 0, and i = 11 takes byte 5. 6 + 16 x 6 = 102.
					packet[i] = (byte) (i < 6 ? 0xff : Integer.parseInt(hex.substring(i % 6 * 2, i % 6 * 2 + 2), 16));
				}
				socket.send(new DatagramPacket(packet, packet.length, to, 9));
			}
		} catch (IOException e) {
			// Any socket or lookup error, even after some packets went out, makes the whole call
			// fail.
			logger.error("网络唤醒失败", e);
			return "failure";
		}
		return rtn;
	}

	/**
	 * Reports "success" whenever saveProperties returns normally.
	 */
	private static String save(Object bean) {
		PropertiesUtils.saveProperties(bean);
		return "success";
	}

	@Override
	public String userLogin(String usertype, String password) throws RemoteException {
		GlobalConfig config = PropertiesUtils.getGlobalConfig();
		// Only "admin" and "guest" map to a stored password. Any other type, or a null password,
		// gives "failure".
		String right = "admin".equals(usertype) ? config.getManagerPassword()
				: "guest".equals(usertype) ? config.getGuestPassword() : null;
		return right != null && right.equals(password) ? "success" : "failure";
	}

	@Override
	public boolean validatePassword(String password) throws RemoteException {
		// Compares against the manager password only; the guest password is not consulted.
		return PropertiesUtils.getGlobalConfig().getManagerPassword().equals(password);
	}

	@Override
	public String getModbusPassword() throws RemoteException {
		return PropertiesUtils.getGlobalConfig().getModbusPassword();
	}

	@Override
	public boolean getAccessRemoteCtrl() throws RemoteException {
		return PropertiesUtils.getGlobalConfig().isAccessRemoteCtrl();
	}

	@Override
	public String updateManagerPassword(String managerPassword) throws RemoteException {
		// Reading the current config first keeps every other stored field when the whole bean is
		// saved.
		GlobalConfig config = PropertiesUtils.getGlobalConfig();
		config.setManagerPassword(managerPassword);
		return save(config);
	}

	@Override
	public String updateModbusPassword(String modbuspwd) throws RemoteException {
		GlobalConfig config = PropertiesUtils.getGlobalConfig();
		config.setModbusPassword(modbuspwd);
		return save(config);
	}

	@Override
	public String updateGuestPassword(String guestPassword, boolean accessRemoteCtrl) throws RemoteException {
		GlobalConfig config = PropertiesUtils.getGlobalConfig();
		config.setGuestPassword(guestPassword);
		config.setAccessRemoteCtrl(accessRemoteCtrl);
		return save(config);
	}

	@Override
	public SmsInfo getSmsInfo() throws RemoteException {
		SmsInfo info = new SmsInfo();
		// A new bean is filled from the stored properties on each call, the same way EventsHandler
		// loads SMS settings per event.
		PropertiesUtils.wrapProperties(info);
		return info;
	}

	@Override
	public SmsInfo updateSmsInfo(SmsInfo smsInfo) throws RemoteException {
		// The save result is dropped, and the argument is returned as given.
		save(smsInfo);
		return smsInfo;
	}

	@Override
	public EmailInfo getEmailInfo() throws RemoteException {
		EmailInfo info = new EmailInfo();
		PropertiesUtils.wrapProperties(info);
		return info;
	}

	@Override
	public EmailInfo updateEmailInfo(EmailInfo emailInfo) throws RemoteException {
		save(emailInfo);
		return emailInfo;
	}

	@Override
	public String testMailConfig(EmailInfo emailInfo, String testEmail) throws RemoteException {
		// Uses the unsaved settings passed in, so mail settings can be tried before
		// updateEmailInfo stores them.
		return new MailUtil().send(emailInfo, testEmail, TEST_TEXT, TEST_TEXT) ? "success" : "failure";
	}

	@Override
	public String getMacAddress() throws RemoteException {
		return PropertiesUtils.getGlobalConfig().getMacAddress();
	}

	@Override
	public boolean getNetWeakUpCtrl() throws RemoteException {
		return PropertiesUtils.getGlobalConfig().isNetWeakUpCtrl();
	}

	@Override
	public String updateMacAddress(String macAddress) throws RemoteException {
		GlobalConfig config = PropertiesUtils.getGlobalConfig();
		config.setMacAddress(macAddress);
		return save(config);
	}

	@Override
	public Boolean updateNetWeakUpCtrl(boolean netWeakUpCtrl) throws RemoteException {
		GlobalConfig config = PropertiesUtils.getGlobalConfig();
		config.setNetWeakUpCtrl(netWeakUpCtrl);
		save(config);
		return netWeakUpCtrl;
	}

	@Override
	public EletricEvent getEventConfigById(String eventId) throws RemoteException {
		EletricEvent event = PropertiesUtils.readXml(EletricEvent.class, eventId);
		// With no stored XML, a blank event with empty selection lists is returned, so callers can
		// iterate without null checks. EventsHandler.actOn instead returns early in the same case.
		if (event == null) {
			event = new EletricEvent();
			event.setEventId(eventId);
			event.setMobileSelections(new ArrayList<MobileSelection>());
			event.setEmailSelections(new ArrayList<EmailSelection>());
		}
		return event;
	}

	@Override
	public EletricEvent setEventConfig(EletricEvent eventConfig) throws RemoteException {
		// The event id names the file, so saving replaces the earlier settings of that event.
		PropertiesUtils.writeXml(eventConfig, eventConfig.getEventId());
		return eventConfig;
	}

	@Override
	public String testNetworkWake(String[] macAddresses) throws RemoteException {
		return wake(macAddresses);
	}

	@Override
	public List<String> getPorts() throws RemoteException {
		// A copy of the port names at this moment; later changes to the map do not show in it.
		return new ArrayList<String>(CommConnector.getInstance().getProcesserMap().keySet());
	}

	private static String testSms(SmsInfo smsInfo, boolean useWebService) {
		// Overrides useWebService on the caller's bean before sending.
		smsInfo.setUseWebService(useWebService);
		boolean sent = true;
		for (String mobile : smsInfo.getMobiles().split(",")) {
			// &= does not short-circuit, so every number is tried. For "a, b", a failure on a
			// still sends to b, and the result is "failure".
			sent &= sendSms(smsInfo, mobile.trim(), TEST_TEXT);
		}
		return sent ? "success" : "failure";
	}

	@Override
	public String testSms(SmsInfo smsInfo) throws RemoteException {
		return testSms(smsInfo, false);
	}

	@Override
	public String testSmsByWebService(SmsInfo smsInfo) throws RemoteException {
		return testSms(smsInfo, true);
	}

	@Override
	public List<LocalComs> getLocalComs() throws RemoteException {
		List<LocalComs> coms = new ArrayList<LocalComs>();
		for (SerialPort port : SerialPort.getCommPorts()) {
			LocalComs com = new LocalComs();
			// Only the system port name is filled in.
			com.setName(port.getSystemPortName());
			coms.add(com);
		}
		return coms;
	}

	@Override
	public String getShowExchangeValue() throws RemoteException {
		return PropertiesUtils.getGlobalConfig().getShowExchangeValue();
	}

	@Override
	public void updateShowExchangeValue(String value) throws RemoteException {
		GlobalConfig config = PropertiesUtils.getGlobalConfig();
		config.setShowExchangeValue(value);
		save(config);
	}

	@Override
	public String getCustomer() throws RemoteException {
		return MyConstants.Customized;
	}

	@Override
	public String updateState(String comNames, boolean isStop) throws RemoteException {
		return CommConnector.getInstance().updateState(comNames, isStop);
	}

	@Override
	public ModBusConfig getModBusConfig(String comport) throws RemoteException {
		// A port without stored XML gets a fresh config carrying just its port name.
		ModBusConfig config = PropertiesUtils.readXml(ModBusConfig.class, comport);
		if (config == null) {
			config = new ModBusConfig();
			config.setComport(comport);
		}
		return config;
	}

	@Override
	public void updateModBusConfig(ModBusConfig modBusConfig) throws RemoteException {
		PropertiesUtils.writeXml(modBusConfig, modBusConfig.getComport());
	}

	@Override
	public String loadCurrentXML(String customPath) throws RemoteException {
		File file = new File(System.getProperty("user.dir"), customPath);
		try {
			return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
		} catch (IOException e) {
			// A read error reaches the remote caller as a RemoteException with the path as its
			// message.
			throw new RemoteException(customPath, e);
		}
	}

	@Override
	public boolean getScanComPort() throws RemoteException {
		return PropertiesUtils.getGlobalConfig().isScanComPort();
	}

	@Override
	public String setScanComPort(boolean scanComPort) throws RemoteException {
		GlobalConfig config = PropertiesUtils.getGlobalConfig();
		config.setScanComPort(scanComPort);
		return save(config);
	}

	/** Adds the chain the server at url shows to conf/cacerts (first copied from the JDK's) and trusts it. */
	@Override
	public String applyExchangeCert(String url) throws RemoteException {
		try {
			URL u = new URL(url);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, null);
			Certificate[] chain;
			// A URL without a port gives -1, so the scheme's default port is used, for example 443
			// for https.
			try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(u.getHost(),
					u.getPort() < 0 ? u.getDefaultPort() : u.getPort())) {
				// getSession runs the TLS handshake if needed, and the chain is kept after the
				// socket closes.
				chain = socket.getSession().getPeerCertificates();
			}
			File file = cacerts();
			KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
			// The first import starts from the JDK's own store, so its entries stay alongside the
			// added chain.
			try (InputStream in = new FileInputStream(file.exists() ? file
					: new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
				store.load(in, CACERTS_PASSWORD);
			}
			for (int i = 0; i < chain.length; i++) {
				// Aliases take the form host-index: a 3-certificate chain from h becomes h-0, h-1
				// and h-2. Importing the same host again overwrites these entries.
				store.setCertificateEntry(u.getHost() + "-" + i, chain[i]);
			}
			// The store is written to conf/cacerts even when it was loaded from the JDK's file.
			try (OutputStream out = new FileOutputStream(file)) {
				store.store(out, CACERTS_PASSWORD);
			}
			useCacerts();
			return "success";
		} catch (Exception e) {
			// Any failure, from parsing the URL to writing the file, is logged and answered with
			// "failure".
			logger.error("证书导入失败：" + url, e);
			return "failure";
		}
	}
}
