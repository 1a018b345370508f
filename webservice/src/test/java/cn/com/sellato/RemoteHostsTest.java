package cn.com.sellato;

import static cn.com.sellato.Servers.call;
import static org.junit.Assert.assertEquals;

import cn.com.sellato.data.bean.SmsInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class RemoteHostsTest {

	/**
	 * Shared by all tests, so stop ends every helper process even after a failed test.
	 */
	private static final List<Process> processes = new ArrayList<Process>();

	@BeforeClass
	public static void start() throws Exception {
		Servers.start();
	}

	@AfterClass
	public static void stop() {
		processes.forEach(Process::destroy);
	}

	/** Runs a command in the temporary settings directory; its output and errors in one reader. */
	private static BufferedReader run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).directory(new File(System.getProperty("user.dir")))
				.redirectErrorStream(true).start();
		processes.add(process);
		return new BufferedReader(new InputStreamReader(process.getInputStream()));
	}

	@Test
	public void sms() throws Exception {
		String stubs = new File("../stubs").getAbsolutePath();
		BufferedReader gateway = run("java", stubs + "/SmsGateway.java", "8099");
		// The gateway prints one line once it listens, so reading it waits until requests can be
		// sent.
		gateway.readLine();
		SmsInfo sms = new SmsInfo();
		sms.setMobiles("123,456");
		sms.setUrl("http://localhost:8099/sms");
		assertEquals("success", call("testSmsByWebService", sms));
		// One request per comma-separated mobile in order: 123,456 gives two lines.
		assertEquals("SMS to 123: UPS test message", gateway.readLine());
		assertEquals("SMS to 456: UPS test message", gateway.readLine());
		sms.setComPort("/tmp/noSuchPort");
		// A port path that does not exist must give failure rather than an exception.
		assertEquals("failure", call("testSms", sms));
		// Without socat, Assume marks the rest of the test as skipped rather than failed.
		Assume.assumeTrue(new File("/usr/bin/socat").exists());
		File tty = new File(System.getProperty("user.dir"), "modem");
		BufferedReader modem = run("socat", "pty,raw,echo=0,link=" + tty, "EXEC:java " + stubs + "/Modem.java");
		// socat creates the link only once the pseudo-terminal exists, so the test polls before
		// using the path.
		while (!tty.exists()) {
			Thread.sleep(100);
		}
		sms.setComPort(tty.getPath());
		sms.setMobiles("789");
		assertEquals("success", call("testSms", sms));
		assertEquals("SMS to 789: UPS test message", modem.readLine());
	}

	@Test
	public void wake() throws Exception {
		try (DatagramSocket udp = new DatagramSocket(9, InetAddress.getByName("127.0.0.1"))) {
			udp.setSoTimeout(5000);
			// Colon and dash separators are both accepted. Each MAC must arrive as its own packet:
			// six ff bytes, then the MAC sixteen times, as in ffffffffffff followed by
			// 0123456789ab repeated.
			assertEquals("success", call("testNetworkWake", (Object) new String[] { "01:23:45:67:89:ab", "CD-EF-01-23-45-67" }));
			for (String mac : new String[] { "0123456789ab", "cdef01234567" }) {
				DatagramPacket packet = new DatagramPacket(new byte[200], 200);
				udp.receive(packet);
				StringBuilder hex = new StringBuilder();
				for (int i = 0; i < packet.getLength(); i++) {
					hex.append(String.format("%02x", packet.getData()[i]));
				}
				assertEquals("ffffffffffff" + String.join("", Collections.nCopies(16, mac)), hex.toString());
			}
			// A five-byte MAC and an empty list must both give failure.
			assertEquals("failure", call("testNetworkWake", (Object) new String[] { "01:23:45:67:89" }));
			assertEquals("failure", call("testNetworkWake", (Object) new String[0]));
		}
	}

	@Test
	public void exchangeCert() throws Exception {
		// lines().count() reads the output to its end, so the key and certificate are written
		// before s_server starts.
		run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "ex.key", "-out", "ex.crt", "-days", "1",
				"-subj", "/CN=localhost", "-addext", "subjectAltName=DNS:localhost").lines().count();
		BufferedReader server = run("openssl", "s_server", "-accept", "8443", "-cert", "ex.crt", "-key", "ex.key", "-www");
		// s_server prints ACCEPT once it listens on 8443; earlier lines are skipped.
		while (!server.readLine().equals("ACCEPT")) {
		}
		assertEquals("success", call("applyExchangeCert", "https://localhost:8443"));
		// A 200 from this plain request shows that, after applyExchangeCert, the test's JVM trusts
		// the self-signed certificate.
		assertEquals(200, ((HttpURLConnection) new URL("https://localhost:8443/").openConnection()).getResponseCode());
	}
}
