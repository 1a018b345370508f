// Stand-in for the shutdown client on the remote computers: takes commands on TCP and UDP port 31234
// of 127.0.0.1, prints each one, answers "OK" over TCP and shuts nothing down.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ShutdownAgent {

	public static void main(String[] args) throws IOException {
		InetAddress host = InetAddress.getByName("127.0.0.1");
		DatagramSocket udp = new DatagramSocket(31234, host);
		new Thread(() -> {
			DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
			try {
				while (true) {
					udp.receive(p);
					System.out.println("UDP: " + new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		ServerSocket tcp = new ServerSocket(31234, 5, host);
		while (true) {
			try (Socket s = tcp.accept()) {
				System.out.println("TCP: " + new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine());
				s.getOutputStream().write("OK\n".getBytes(StandardCharsets.UTF_8));
			}
		}
	}
}
