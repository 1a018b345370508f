/*
 * Logs into a host with the given password over SSH, runs "shutdown -h now", and waits for that
 * command's channel to close before disconnecting; the outcome is only logged.
 */
package cn.com.sellato.utilities;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import org.apache.log4j.Logger;

/**
 * Shuts a computer down over SSH (port 22, password login).
 */
public class SSHShutdown {

	private static final Logger logger = Logger.getLogger(SSHShutdown.class);

	private String ip;
	private String user;
	private String password;

	public SSHShutdown(String ip, String user, String password) {
		this.ip = ip;
		this.user = user;
		this.password = password;
	}

	public void sendShutdownCommand() {
		Session session = null;
		try {
			session = new JSch().getSession(user, ip, 22);
			session.setPassword(password);
			session.setConfig("StrictHostKeyChecking", "no");
			// The session and channel connects each give up after 10000 ms.
			session.connect(10000);
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand("shutdown -h now");
			channel.connect(10000);
			// Polls every 100 ms with no time limit of its own until the remote side closes the
			// channel.
			while (!channel.isClosed()) {
				Thread.sleep(100);
			}
			channel.disconnect();
			logger.info("SSH关机命令已发送：" + ip);
		} catch (Exception e) {
			logger.error("SSH关机失败：" + ip, e);
		} finally {
			if (session != null) {
				session.disconnect();
			}
		}
	}
}
