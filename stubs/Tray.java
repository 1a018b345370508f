// Stand-in for the tray program (UDP 33654 on localhost): prints each datagram it gets; answers
// "shutdown" with "(ACK" (it powers nothing off) and "exec###<file>" with "(NAK", so the server
// runs the file itself. Run: java stubs/Tray.java
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Tray {
	public static void main(String[] args) throws Exception {
		DatagramSocket socket = new DatagramSocket(33654, InetAddress.getByName("localhost"));
		while (true) {
			DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
			socket.receive(p);
			String s = new String(p.getData(), 0, p.getLength(), "UTF-8");
			System.out.println(s);
			String reply = s.equals("shutdown") ? "(ACK" : s.startsWith("exec###") ? "(NAK" : null;
			if (reply != null) {
				socket.send(new DatagramPacket(reply.getBytes(), reply.length(), p.getSocketAddress()));
			}
		}
	}
}
