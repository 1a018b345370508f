// Stand-in for a UPS speaking P30 (on stdin/stdout: make it a serial port with socat) and, with
// --udp, for the usbserver that reaches it over USB (UDP 127.0.0.1:33656).
//   java stubs/UpsSimulator.java [--udp] state.properties
// The state file (serial, utilityFail, batteryLow, capacity, temperature, usbId) is read again at
// each query. Set commands answer "(ACK" and their values are queried back; unknown ones "(NAK".
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.regex.*;

public class UpsSimulator {
	static final Map<String, String> QUERY = Map.of("PGR", "QGR", "PBT", "QBT", "PPD", "QPD", "MD", "QBKTM", "W0E", "RE0", "PBRPD", "QBRPD");
	static final Pattern KEPT = Pattern.compile("(PGR|PBT|PPD|MD|W0E|PBRPD|PSK\\d)(.+)");
	static final String SET = "P[ED][A-Za-z]|PLV\\d+|BATGN\\d+|BATN\\d+|(PGF|PSF|FREH|FREL)[\\d.]+|PHV\\d+|HE[HL]\\d+|SON|CT|SKO(N|FF)\\d*|S(\\.\\d|\\d\\d)(R\\d{4})?|C";
	static final Map<String, String> kept = new HashMap<>();
	static File file;

	public static void main(String[] args) throws Exception {
		file = new File(args[args.length - 1]);
		if (args[0].equals("--udp")) {
			usbserver();
		}
		StringBuilder line = new StringBuilder();
		for (int ch; (ch = System.in.read()) >= 0;) {
			if (ch != '\r' && ch != '\n') {
				line.append((char) ch);
			} else if (line.length() > 0) {
				String reply = answer(line.toString());
				System.err.println(line + " -> " + reply);
				System.out.print(reply + "\r");
				System.out.flush();
				line.setLength(0);
			}
		}
	}

	static Properties state() throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	static String answer(String c) throws IOException {
		Properties s = state();
		boolean fail = Boolean.parseBoolean(s.getProperty("utilityFail"));
		int capacity = Integer.parseInt(s.getProperty("capacity", "100"));
		switch (c) {
		case "QPI": return "(PI30";
		case "QID": return "(" + s.getProperty("serial", "");
		case "Q1": return String.format(Locale.ROOT, "(%05.1f %05.1f 230.0 020 50.0 %.2f %04.1f %d%d000000",
				fail ? 0 : 230.0, fail ? 0 : 230.0, 1.75 + capacity / 200.0, Double.parseDouble(s.getProperty("temperature", "25")),
				fail ? 1 : 0, Boolean.parseBoolean(s.getProperty("batteryLow")) ? 1 : 0);
		case "QBV": return "(" + capacity;
		case "F": return "(230.0 004 24.00 50.0";
		case "PF": kept.clear(); return "(ACK";
		}
		if (kept.containsKey(c)) {
			return "(" + kept.get(c);
		}
		Matcher m = KEPT.matcher(c);
		if (m.matches()) {
			String g = m.group(1);
			kept.put(g.startsWith("PSK") ? "QSKT" + g.charAt(3) : QUERY.get(g), m.group(2));
			return "(ACK";
		}
		return c.matches(SET) ? "(ACK" : "(NAK";
	}

	static void usbserver() throws IOException {
		DatagramSocket socket = new DatagramSocket(33656, InetAddress.getLoopbackAddress());
		System.out.println("usbserver on 127.0.0.1:33656");
		byte[] buf = new byte[4096];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			socket.receive(p);
			String m = new String(buf, 0, p.getLength(), "UTF-8").trim(), id = state().getProperty("usbId", "usb1"), r = null;
			String[] f = m.split("###", 3);
			if (m.equals("TEST")) {
				r = "(ACK";
			} else if (m.equals("findUSBDevices")) {
				r = id;
			} else if (f[0].equals("cmd") && f.length == 3 && f[1].equals(id)) {
				r = answer(f[2]) + "\r";
			}
			System.out.println(m + (r == null ? "" : " -> " + r.trim()));
			if (r != null) {
				socket.send(new DatagramPacket(r.getBytes("UTF-8"), r.length(), p.getSocketAddress()));
			}
		}
	}
}
