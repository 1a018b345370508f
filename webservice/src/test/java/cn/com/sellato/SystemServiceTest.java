/*
 * Drives the system service through the AMF bridge as the Flex client does, after one shared
 * server startup in @BeforeClass. Writes go in as typed beans, while reads come back as maps, so
 * assertions look values up by property name through get. Both tests act on the same running
 * server, so login's password change lasts for the rest of the class.
 */
package cn.com.sellato;

import static cn.com.sellato.Servers.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.MobileSelection;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.work.MonitorServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class SystemServiceTest {

	@BeforeClass
	public static void start() throws Exception {
		Servers.start();
	}

	/**
	 * Calls with no arguments when arg is null, otherwise with arg alone, and reads one property
	 * from the returned map.
	 */
	private static Object get(String method, Object arg, String key) throws Exception {
		return ((Map<?, ?>) (arg == null ? call(method) : call(method, arg))).get(key);
	}

	@Test
	public void login() throws Exception {
		assertTrue(((String) call("userLogin", "admin", "administrator")).matches("success###\\d+"));
		assertEquals("failure", call("userLogin", "admin", "guest"));
		// The old password fails afterwards, so the change takes effect at once.
		call("updateManagerPassword", "n3w");
		assertEquals("failure", call("userLogin", "admin", "administrator"));
		assertTrue(((String) call("userLogin", "admin", "n3w")).matches("success###\\d+"));
	}

	@Test
	public void settings() throws Exception {
		EmailInfo mail = new EmailInfo();
		mail.setSmtp("mail.test");
		mail.setPort(2525);
		call("updateEmailInfo", mail);
		SmsInfo sms = new SmsInfo();
		sms.setMobiles("123,456");
		call("updateSmsInfo", sms);
		MobileSelection mobile = new MobileSelection();
		mobile.setMobile("123");
		EletricEvent event = new EletricEvent();
		event.setEventId("4001");
		event.setWarningMethod(true);
		event.setMobileSelections(Arrays.asList(mobile));
		event.setEmailSelections(Collections.emptyList());
		call("setEventConfig", event);
		ModBusConfig modbus = new ModBusConfig();
		modbus.setComport("ttyS0");
		modbus.setAddress(7);
		call("updateModBusConfig", modbus);
		call("setScanComPort", true);
		call("updateNetWeakUpCtrl", true);
		MonitorServer.startRmi();
		// The literal 2525 boxes to Integer, so this passes only if the port comes back as an
		// Integer, not a Double.
		assertEquals(2525, get("getEmailInfo", null, "port"));
		assertEquals("123,456", get("getSmsInfo", null, "mobiles"));
		assertEquals(true, get("getEventConfigById", "4001", "warningMethod"));
		// mobileSelections comes back as a list of maps; the first map carries the mobile set
		// above.
		assertEquals("123", ((Map<?, ?>) ((List<?>) get("getEventConfigById", "4001", "mobileSelections")).get(0)).get("mobile"));
		assertEquals(Collections.emptyList(), get("getEventConfigById", "6001", "emailSelections"));
		assertEquals(7, get("getModBusConfig", "ttyS0", "address"));
		assertEquals(true, call("getScanComPort"));
		assertEquals(true, call("getNetWeakUpCtrl"));
	}
}
