/*
 * Resolves the host once in its constructor and sends each message as one UTF-8 datagram to that
 * host and the port set through setPort.
 */
package cn.com.sellato.communicate;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends text datagrams to one computer.
 */
public class UdpClient {

	private InetAddress address;
	private int port;
	private DatagramSocket socket;

	public UdpClient(String ip) throws IOException {
		address = InetAddress.getByName(ip);
		socket = new DatagramSocket();
	}

	public void setPort(String port) {
		// The port stays 0 until this is called; a non-numeric value throws NumberFormatException
		// and keeps the old port.
		this.port = Integer.parseInt(port);
	}

	public void send(String message) throws IOException {
		byte[] data = message.getBytes("UTF-8");
		socket.send(new DatagramPacket(data, data.length, address, port));
	}

	public void disconnect() {
		socket.close();
	}
}
