package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;

import cn.com.sellato.Host;
import cn.com.sellato.TestConf;
import cn.com.sellato.communicate.Protocol;

import org.junit.Test;

public class CapacityTest {

	@Test
	public void lowCapacityRunsProgramAndSleepsOnce() throws Exception {
		Host host = new Host();
		host.events("7002");
		TestConf.set("Shutdownconfigure", "batModeShutdown", false);
		TestConf.set("Shutdownconfigure", "batCapacityShutdown", true);
		TestConf.set("Shutdownconfigure", "shutdownMode", false);
		TestConf.set("Shutdownconfigure", "excuteProgram", host.program("run"));
		P30MonitorProcessor p = new P30MonitorProcessor(host, new Protocol("P30"));
		host.status = "10000000";
		host.capacity = 10;
		p.queryUpsInfo();
		p.queryUpsInfo();
		assertEquals(1, host.await("suspendOS", 1));
		assertEquals(1, host.await("message###UPS Event###System sleep: usb1", 1));
		assertEquals(1, host.count("run"));
		assertEquals(1, host.count("S02"));
	}
}
