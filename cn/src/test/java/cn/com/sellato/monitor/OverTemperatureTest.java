/*
 * With over-temperature shutdown on and a program configured, two queries at temperature 70.0 must
 * give one shutdownOS and one run of the program. They must still give two S02 commands, one per
 * query.
 */
package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;

import cn.com.sellato.Host;
import cn.com.sellato.TestConf;
import cn.com.sellato.communicate.Protocol;

import org.junit.Test;

public class OverTemperatureTest {

	@Test
	public void overTemperatureShutsDownOnce() throws Exception {
		Host host = new Host();
		TestConf.set("config", "customized", "ATMUSE");
		TestConf.set("Shutdownconfigure", "overTemperatureShutdown", true);
		TestConf.set("Shutdownconfigure", "excuteProgram", host.program("run"));
		P30MonitorProcessor p = new P30MonitorProcessor(host, new Protocol("P30"));
		host.temperature = "70.0";
		p.queryUpsInfo();
		p.queryUpsInfo();
		assertEquals(1, host.await("shutdownOS", 1));
		assertEquals(1, host.count("run"));
		assertEquals(2, host.count("S02"));
	}
}
