/*
 * Puts a P30 processor on battery at capacity 10 with capacity shutdown on, battery-mode shutdown
 * off and shutdownMode false, then queries twice; the host must be suspended once, not shut down,
 * with one program run, one sleep message and one S02.
 */
package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.com.sellato.Host;
import cn.com.sellato.TestConf;
import cn.com.sellato.communicate.Protocol;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.Test;

public class CapacityTest {

	@Test
	public void lowCapacityRunsProgramAndSleepsOnce() throws Exception {
		Host host = new Host();
		host.events("7002");
		TestConf.set("Shutdownconfigure", "batModeShutdown", false);
		TestConf.set("Shutdownconfigure", "batCapacityShutdown", true);
		TestConf.set("Shutdownconfigure", "shutdownMode", false);
		String run = host.program("run");
		TestConf.set("Shutdownconfigure", "excuteProgram", run);
		P30MonitorProcessor p = new P30MonitorProcessor(host, new Protocol("P30"));
		host.status = "10000000";
		host.capacity = 10;
		p.queryUpsInfo();
		// The second query sees the same low capacity, and the counts show it starts no second
		// suspend.
		p.queryUpsInfo();
		assertEquals(1, host.await("suspendOS", 1));
		assertEquals(1, host.await("message###UPS Event###System sleep: usb1", 1));
		assertEquals(1, host.count("run"));
		// The run must leave the program not writable by others.
		assertFalse(Files.getPosixFilePermissions(Paths.get(run)).contains(PosixFilePermission.OTHERS_WRITE));
		assertEquals(1, host.count("S02"));
	}
}
