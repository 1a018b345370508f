/*
 * Opens a TCP connection to the agent's ip and port, writes the command as one UTF-8 line and
 * returns the first line of the answer; "" stands both for no answer and for any failure, which is
 * logged.
 */
package cn.com.sellato.utilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Sends one command line to a computer's shutdown agent and reads its one-line answer.
 */
public class TCPShutdownClient {

	private static final Logger logger = Logger.getLogger(TCPShutdownClient.class);

	private String ip;
	private int port;

	public TCPShutdownClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/** The answer, or "" when there is none. */
	public String sendAndReceived(String cmd) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip, port), 5000);
			// Connect and read each wait 5000 ms at most; a timeout throws and the method returns
			// "".
			socket.setSoTimeout(5000);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
			// The writer flushes on println, so the line is sent before the read starts.
			out.println(cmd);
			String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
			return answer == null ? "" : answer;
		} catch (Exception e) {
			logger.error("TCP关机命令发送失败：" + ip, e);
			return "";
		}
	}
}
