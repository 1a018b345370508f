package cn.com.sellato.tomcat;

import java.io.OutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

public class Cmd {

	private static final Logger logger = Logger.getLogger(Cmd.class);

	/** Asks the web service's Tomcat to stop, through its shutdown port. */
	public static void stopTomcatServerLinux() {
		try (Socket socket = new Socket("localhost", 8005)) {
			OutputStream out = socket.getOutputStream();
			out.write("SHUTDOWN".getBytes("US-ASCII"));
			out.flush();
		} catch (Exception e) {
			logger.info("Tomcat未运行：" + e.getMessage());
		}
	}

	/** Starts a command and does not wait for it. */
	public static void execnoreturn(String cmd) {
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			logger.error("执行失败：" + cmd, e);
		}
	}
}
