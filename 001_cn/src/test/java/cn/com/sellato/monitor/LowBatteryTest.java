package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;

import cn.com.sellato.Host;
import cn.com.sellato.TestConf;
import cn.com.sellato.communicate.Protocol;

import org.junit.Test;

public class LowBatteryTest {

	@Test
	public void lowBatteryShutsDownOnceAndIsCancelledOnLine() throws Exception {
		Host host = new Host();
		host.events("4001");
		TestConf.set("Shutdownconfigure", "batModeShutdown", false);
		P30MonitorProcessor p = new P30MonitorProcessor(host, new Protocol("P30"));
		host.status = "11000000";
		p.queryUpsInfo();
		p.queryUpsInfo();
		host.status = "00000000";
		p.queryUpsInfo();
		assertEquals(1, host.await("message###UPS Event###Battery low", 1));
		assertEquals(1, host.count("S02"));
		assertEquals(1, host.count("shutdownOS"));
		assertEquals(1, host.count("C"));
		host.status = "11000000";
		p.queryUpsInfo();
		assertEquals(2, host.await("message###UPS Event###Battery low", 2));
		assertEquals(1, host.count("shutdownOS"));
	}
}
