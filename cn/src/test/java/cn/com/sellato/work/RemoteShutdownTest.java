/*
 * Runs RemoteShutdownProcesser against an in-process SSH server on port 22 and local listeners on
 * port 31234. start puts two rows into ssh_info. openWindow zeroes the static lastSendTime before
 * each test, so the per-minute limit starts open. One test expects a single SSH shutdown and one
 * UDP message per window; the other expects TCP sends to repeat until the listener answers OK.
 */
package cn.com.sellato.work;

import static org.junit.Assert.*;

import cn.com.sellato.TestConf;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.dao.SSHInfoDao;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.*;
import java.util.*;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.*;

public class RemoteShutdownTest {

	/**
	 * A Vector, because the SSH server records commands from its own threads while the test reads
	 * the list.
	 */
	static List<String> sshCommands = new Vector<String>();

	@BeforeClass
	public static void start() throws Exception {
		TestConf.useTempConf();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setPort(22);
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		// Any user with the password pw is accepted.
		sshd.setPasswordAuthenticator((user, password, session) -> "pw".equals(password));
		sshd.setCommandFactory((channel, command) -> new AbstractCommandSupport(command, null) {
			public void run() {
				sshCommands.add(command);
				onExit(0);
			}
		});
		sshd.start();
		// An anonymous SSHInfoDao subclass whose instance initializer calls the inherited update
		// to insert both rows.
		new SSHInfoDao() {
			{
				update("INSERT INTO ssh_info VALUES (?, ?, ?, ?), (?, ?, ?, ?)", "127.0.0.1", "root", "pw", true,
						"localhost", "", "", false);
			}
		};
	}

	@Before
	public void openWindow() throws Exception {
		Field f = RemoteShutdownProcesser.class.getDeclaredField("lastSendTime");
		f.setAccessible(true);
		// A static field, so it is set with a null target; otherwise a send from an earlier test
		// would keep the window closed.
		f.setLong(null, 0);
		SystemEnv.useTCPShutdown = false;
	}

	@Test
	public void lowBatterySshAndUdpOncePerMinute() throws Exception {
		try (DatagramSocket udp = new DatagramSocket(31234, InetAddress.getByName("127.0.0.1"))) {
			udp.setSoTimeout(3000);
			new RemoteShutdownProcesser().sendRemoteShutdownMsg();
			// Two sends in one window must still leave a single shutdown -h now among the SSH
			// commands.
			new RemoteShutdownProcesser().sendLowLevelRemoteShutdownMsg();
			assertEquals(Arrays.asList("shutdown -h now"), sshCommands);
			DatagramPacket p = new DatagramPacket(new byte[512], 512);
			udp.receive(p);
			String text = new String(p.getData(), 0, p.getLength(), "UTF-8");
			assertTrue(text, text.startsWith("shutdown#"));
			// The text after shutdown#, 9 characters, is a comma-separated list that must include
			// 127.0.0.1.
			assertTrue(text, Arrays.asList(text.substring(9).split(",")).contains("127.0.0.1"));

			TestConf.set("RemoteShutdown", "batteryMode", true);
			// Even with batteryMode on, a send within 60 s of the first must produce no datagram;
			// receive timing out after 3 s shows this.
			new RemoteShutdownProcesser().sendRemoteShutdownMsg();
			try {
				udp.receive(p);
				fail("sent again within 60 s");
			} catch (SocketTimeoutException e) {
			}
			assertEquals(1, sshCommands.size());
		}
	}

	@Test
	public void tcpRetriesUntilOk() throws Exception {
		SystemEnv.useTCPShutdown = true;
		TestConf.set("Shutdownconfigure", "excuteProgram", "/opt/off.sh");
		TestConf.set("RemoteShutdown", "batCapRemoteShutdown", true);
		try (ServerSocket server = new ServerSocket(31234, 5, InetAddress.getByName("127.0.0.1"))) {
			server.setSoTimeout(10000);
			// Runs on its own thread because the sender waits for answers. The first connection
			// gets BUSY and the second OK, and a third must not come within 2 s.
			new Thread(() -> new RemoteShutdownProcesser().sendRemoteBatCapShutdownMsg()).start();
			for (String answer : new String[] { "BUSY", "OK" }) {
				try (Socket s = server.accept()) {
					assertEquals("shutdown#/opt/off.sh#true",
							new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
					s.getOutputStream().write((answer + "\n").getBytes());
				}
			}
			server.setSoTimeout(2000);
			try {
				server.accept();
				fail("sent again after OK");
			} catch (SocketTimeoutException e) {
			}
		}
	}
}
