/*
 * Drives a P30 processor on battery, back on line, and on battery again by changing the status
 * Host returns and calling queryUpsInfo. The first battery period runs the program and the return
 * runs the cancel program; the second ends in shutdownOS.
 */
package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.sellato.Host;
import cn.com.sellato.TestConf;
import cn.com.sellato.communicate.Protocol;

import org.junit.Test;

public class BatteryModeTest {

	@Test
	public void countdownCancelledOnLineElseShutsDownOnce() throws Exception {
		Host host = new Host();
		host.events("7001");
		// Short times so the countdown ends within seconds; the asserts expect one "after 1
		// seconds" message.
		TestConf.set("Shutdownconfigure", "batModeShutdownTime", 0);
		TestConf.set("Shutdownconfigure", "batModeShutdownSeconds", 4);
		TestConf.set("Shutdownconfigure", "beforeAlertTime", 3);
		TestConf.set("Shutdownconfigure", "alertIntervalTime", 1);
		TestConf.set("Shutdownconfigure", "excuteProgramTime", 0.05);
		TestConf.set("Shutdownconfigure", "excuteProgram", host.program("run"));
		TestConf.set("Shutdownconfigure", "cancelShutExcute", host.program("cancel"));
		P30MonitorProcessor p = new P30MonitorProcessor(host, new Protocol("P30"));
		host.status = "10000000";
		p.queryUpsInfo();
		assertEquals(1, host.await("run", 1));
		host.status = "00000000";
		p.queryUpsInfo();
		assertEquals(1, host.await("cancel", 1));
		// Waits for the cancelled countdown to clear its timer so the two battery periods don't
		// overlap.
		while (p.shutdownTimer != null) {
			Thread.sleep(100);
		}
		host.status = "10000000";
		p.queryUpsInfo();
		assertEquals(1, host.await("shutdownOS", 1));
		Thread.sleep(2000);
		assertNull(p.shutdownTimer);
		// run counts once per battery period, while S02 and the shutdown message come only from
		// the period that finished.
		assertEquals(2, host.count("run"));
		assertEquals(1, host.count("cancel"));
		assertEquals(1, host.count("message###System Shutdown Infomation###System shutdown after 1 seconds"));
		assertEquals(1, host.count("S02"));
		assertEquals(1, host.count("message###UPS Event###System shutdown: usb1"));
	}
}
