/*
 * Checks that one event reported active and then inactive is acted on once: one tray message, one
 * beep and one event_log row after the actions have had a second to run.
 */
package cn.com.sellato.exception;

import static org.junit.Assert.assertEquals;

import cn.com.sellato.Host;
import cn.com.sellato.TestConf;

import org.junit.Test;

public class EventsHandlerTest {

	@Test
	public void eventIsActedOnOnceWhileActive() throws Exception {
		Host host = new Host();
		host.events("6001");
		EventsHandler.handleEvent("usb1", "6001", "P30", "sn1", true);
		EventsHandler.handleEvent("usb1", "6001", "P30", "sn1", false);
		Thread.sleep(1000);
		assertEquals(1, host.count("message###UPS Event###Communication lost: usb1"));
		assertEquals(1, host.count("beep"));
		assertEquals("[1]", TestConf.column("SELECT COUNT(*) FROM event_log WHERE event_id = '6001'"));
	}
}
