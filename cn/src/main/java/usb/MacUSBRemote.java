/*
 * Forwards USB queries and OS power actions as text commands over UDP to a helper server on
 * localhost port 33656. Every public method holds the same lock and first calls startUSBSRVTest,
 * which pings the server and launches monitor/usbserver if no "(ACK" comes back. Each method then
 * opens a fresh client, sends, and closes it in finally. Query methods return "" on failure;
 * action methods print the exception and return.
 */
package usb;

import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.voltronic.util.UPSCmdutils;
import cn.com.sellato.work.ShutdownInterface;

import java.io.File;

public class MacUSBRemote implements ShutdownInterface, IUSBComm {
	/**
	 * Public methods hold this monitor while calling startUSBSRVTest, which takes it again; Java
	 * monitors are reentrant, so this nesting does not block.
	 */
	private Object lock = new Object();

	public MacUSBRemote() {
		startUSBSRVTest();
	}

	/**
	 * 主要是判断socket 连接不上server时,重新启动server
	 * 
	 */
	private void startUSBSRVTest() {
		synchronized (lock) {
			boolean success = false;
			SystemTrayUDPClient client = null;
			try {
				client = new SystemTrayUDPClient("localhost", 33656);
				client.send("TEST".getBytes());
				String result = client.receiveString().trim();
				if (result.equals("(ACK")) {
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
				// In finally, so the server is launched both on a wrong reply and when the ping
				// throws.
				if (!success) {
					try {
						String file = System.getProperty("user.dir") + File.separator + "monitor" + File.separator + "usbserver";
						Runtime.getRuntime().exec(file);
						// Gives the launched server a second to start before the caller sends; the
						// ping is not repeated afterwards.
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public String sendCommand(String userId, String command) {
		synchronized (lock) {
			// Blank ids return "" without contacting the server; a null userId throws
			// NullPointerException here because the check is outside the try.
			if (userId.trim().length() == 0) {
				return "";
			}
			String result = "";
			SystemTrayUDPClient client = null;
			try {
				startUSBSRVTest();

				String cmd = UPSCmdutils.cmdtoString(userId, command);

				client = new SystemTrayUDPClient("localhost", 33656);
				client.send(cmd.getBytes());
				StringBuilder sb = new StringBuilder();
				boolean foundCR = false;
				byte[] bytes = client.receive();
				// Decodes up to the first carriage return (13); negative bytes are masked to
				// 0-255, so byte -80 becomes char 176.
				for (int i = 0; i < bytes.length; i++) {
					int ch = bytes[i];
					if (ch == 13) {
						foundCR = true;
						break;
					}
					if (ch < 0) {
						sb.append((char) (ch & 0xff));
					} else {
						sb.append((char) ch);
					}
				}
				// A reply with no carriage return is treated as incomplete and yields "".
				if (foundCR) {
					return sb.toString();
				} else {
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			} finally {
				if (client != null) {
					client.close();
				}
			}
		}
	}

	public String findUSBDevices() {
		synchronized (lock) {
			String result = "";
			SystemTrayUDPClient client = null;
			try {
				startUSBSRVTest();
				String cmd = "findUSBDevices";
				client = new SystemTrayUDPClient("localhost", 33656);
				client.send(cmd.getBytes());
				result = client.receiveString().trim();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
			}
			return result;
		}
	}

	/**
	 * 关闭操作系统
	 */

	public void shutdownOS() {
		synchronized (lock) {
			SystemTrayUDPClient client = null;
			try {
				startUSBSRVTest();
				String cmd = "shutdownOS";
				client = new SystemTrayUDPClient("localhost", 33656);
				// Fire and forget: no reply is read, so success is not confirmed.
				client.send(cmd.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
			}
		}
	}

	/**
	 * 蜂鸣
	 */
	public void beep(int time) {
		synchronized (lock) {
			SystemTrayUDPClient client = null;
			try {
				startUSBSRVTest();
				// The command is built with the fixed argument "3".
				String cmd = UPSCmdutils.actiontoString("beep", "3");
				client = new SystemTrayUDPClient("localhost", 33656);
				client.send(cmd.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
			}
		}
	}

	/**
	 * 挂起操作系统
	 */

	public void suspendOS() {
		synchronized (lock) {
			SystemTrayUDPClient client = null;
			try {
				startUSBSRVTest();
				String cmd = "suspendOS";
				client = new SystemTrayUDPClient("localhost", 33656);
				client.send(cmd.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
				}
			}
		}
	}

	public void closeUSBPort(String usbID) {
		synchronized (lock) {
			SystemTrayUDPClient client = null;
			try {
				if (usbID.trim().length() == 0) {
					// Returning inside the try still runs finally, where client is still null.
					return;
				}
				startUSBSRVTest();
				String cmd = UPSCmdutils.actiontoString("closeUSBPort", usbID);
				client = new SystemTrayUDPClient("localhost", 33656);
				client.send(cmd.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
			}
		}
	}
}
