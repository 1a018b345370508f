package cn.com.voltronic.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * One UDP conversation with a local helper program (tray, usbserver): send a datagram, read the
 * reply datagram. A reply that does not come within 3 s throws SocketTimeoutException.
 */
public class SystemTrayUDPClient {

	private DatagramSocket socket;
	private InetAddress address;
	private int port;

	public SystemTrayUDPClient(String host, int port) throws IOException {
		this.address = InetAddress.getByName(host);
		this.port = port;
		socket = new DatagramSocket();
		socket.setSoTimeout(3000);
	}

	public void send(byte[] data) throws IOException {
		socket.send(new DatagramPacket(data, data.length, address, port));
	}

	public byte[] receive() throws IOException {
		DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
		socket.receive(packet);
		return Arrays.copyOf(packet.getData(), packet.getLength());
	}

	public String receiveString() throws IOException {
		return new String(receive(), "UTF-8");
	}

	public void close() {
		socket.close();
	}
}
