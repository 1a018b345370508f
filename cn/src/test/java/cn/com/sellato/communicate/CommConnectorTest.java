/*
 * Runs CommConnector against a UPS simulator: one simulator serves as the usbserver over UDP, and,
 * when socat is present, another sits behind a pseudo-terminal linked at /dev/ttyUSB7. Both read
 * the file setState writes, so a test changes the UPS by rewriting it. The connector and
 * simulators are started once and shared by every test, so a test that changes state restores it.
 */
package cn.com.sellato.communicate;

import static org.junit.Assert.*;

import cn.com.sellato.TestConf;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.work.RecordHandler;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** The simulator as the usbserver (USB through USBCommEx and the native stand-in) and, with socat, as a serial port. */
public class CommConnectorTest {

	static final String ID = "usbA";
	static CommConnector connector = CommConnector.getInstance();
	static File state, log;
	static Process usbserver, serial;

	@BeforeClass
	public static void start() throws Exception {
		String simulator = new File("../stubs/UpsSimulator.java").getAbsolutePath();
		File dir = TestConf.useTempConf();
		// Turns on serial-port scanning, which the serial test needs.
		TestConf.set("GlobalConfig", "scanComPort", true);
		state = new File(dir, "state.properties");
		log = new File(dir, "usbserver.log");
		setState(100);
		try {
			// Without socat this throws; serial stays null and the serial test is skipped.
			serial = new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/ttyUSB7", "EXEC:java " + simulator + " " + state).start();
		} catch (Exception e) {
		}
		// Another test's usbserver may hold the port: wait for it to end.
		while (usbserver == null) {
			// Redirecting output to a file truncates it, so each attempt starts from an empty log
			// and the wait below ends at the first output or at exit.
			Process p = new ProcessBuilder("java", simulator, "--udp", state.getPath()).redirectErrorStream(true).redirectOutput(log).start();
			while (p.isAlive() && log.length() == 0) {
				Thread.sleep(100);
			}
			// Output starting with "usbserver" is taken as a running server; anything else, or
			// none, means retrying after 3 s.
			if (usbserver().startsWith("usbserver")) {
				usbserver = p;
			} else {
				p.destroy();
				Thread.sleep(3000);
			}
		}
		connector.start();
	}

	@AfterClass
	public static void stop() {
		usbserver.destroy();
		if (serial != null) {
			serial.destroy();
		}
	}

	static void setState(int capacity) throws Exception {
		Files.write(state.toPath(), ("serial=SIM-A\ncapacity=" + capacity + "\nusbId=" + ID + "\n").getBytes());
	}

	static String usbserver() throws Exception {
		return new String(Files.readAllBytes(log.toPath()));
	}

	static MonitorProcessor waitFor(String name) throws Exception {
		// No limit here; the test's 30 s timeout ends a wait for a device that never appears.
		while (connector.getProcesserMap().get(name) == null) {
			Thread.sleep(100);
		}
		return connector.getProcesserMap().get(name);
	}

	@Test(timeout = 30000)
	public void usb() throws Exception {
		MonitorProcessor p = waitFor(ID);
		assertEquals("SIM-A", p.getDeviceId());
		assertEquals("Line mode", p.getWorkInfo().getWorkMode());
		assertNotNull(new BatteryWarnDao().getBuyInfo("SIM-A", "P30", ID));
		assertTrue(p.setPGR("208"));
		assertEquals("208", p.queryQGR());
	}

	@Test(timeout = 30000)
	public void serial() throws Exception {
		Assume.assumeTrue(serial != null && serial.isAlive());
		assertEquals("SIM-A", waitFor("ttyUSB7").getDeviceId());
	}

	@Test(timeout = 30000)
	public void records() throws Exception {
		MonitorProcessor p = waitFor(ID);
		new RecordHandler().run();
		// The second record is taken only once the processor reports the new capacity, giving rows
		// 100 then 55.
		setState(55);
		while (!"55".equals(p.getWorkInfo().getBatteryCapacity())) {
			Thread.sleep(100);
		}
		new RecordHandler().run();
		assertEquals("[100, 55]", TestConf.column("SELECT battery_capacity FROM data_record WHERE port_name = ? ORDER BY id", ID));
		// Restores 100 for the tests that share this simulator.
		setState(100);
	}

	@Test(timeout = 30000)
	public void stopAndStart() throws Exception {
		MonitorProcessor p = waitFor(ID);
		assertEquals("success", connector.updateState(ID, true));
		assertTrue(p.closed());
		while (!usbserver().contains("closeUSBPort###" + ID)) {
			Thread.sleep(100);
		}
		int scans = usbserver().split("findUSBDevices").length;
		// Any other ID; the test then waits for the next scan and checks that the stopped device
		// was not taken up again before re-enabling it.
		connector.updateState("none", false);
		while (usbserver().split("findUSBDevices").length == scans) {
			Thread.sleep(100);
		}
		Thread.sleep(1000);
		assertNull(connector.getProcesserMap().get(ID));
		connector.updateState(ID, false);
		assertNotSame(p, waitFor(ID));
	}
}
