/*
 * Tests P30MonitorProcessor against Ups, an in-memory UPS that logs each command and answers from
 * a map. commands checks the reply and exact command text of each setter and query. batteryRecord
 * checks how the battery lifetime record is filed by serial, protocol and port. communicationLoss
 * checks that failing exchanges close the processor and log event 6001. Each test starts from a
 * fresh temporary configuration.
 */
package cn.com.sellato.monitor;

import static org.junit.Assert.*;

import cn.com.sellato.TestConf;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.Protocol;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class P30MonitorProcessorTest {

	/** Answers from replies ("(NAK" for others), or not at all when fail is set. */
	static class Ups implements CommunicateHandlerInterface {
		Map<String, String> replies = new HashMap<String, String>();
		List<String> sent = new ArrayList<String>();
		String name = "ttyT";
		boolean fail, closed;

		Ups(String sn) {
			replies.put("QID", "(" + sn);
			replies.put("Q1", "(230.0 230.0 230.0 020 50.0 2.25 25.0 00000000");
			replies.put("QBV", "(100");
		}

		public String excuteCommand(String command, boolean isResponse) throws IOException {
			if (fail) {
				throw new IOException();
			}
			sent.add(command);
			return replies.containsKey(command) ? replies.get(command) : "(NAK";
		}

		public String excuteSetCommand(String command, boolean isResponse) throws IOException {
			return excuteCommand(command, isResponse);
		}

		public String getDeviceName() {
			return name;
		}

		public void close() {
			closed = true;
		}
	}

	Ups u = new Ups("SN1");

	@Before
	public void conf() throws Exception {
		TestConf.useTempConf();
	}

	P30MonitorProcessor processor(Ups ups) {
		return new P30MonitorProcessor(ups, new Protocol("P30"));
	}

	/**
	 * Checks only the first command logged since the last clear, then clears the log, so commands
	 * the same call sends after the first are not checked.
	 */
	void is(Object expected, Object actual, String sent) {
		assertEquals(expected, actual);
		assertEquals(sent, u.sent.get(0));
		u.sent.clear();
	}

	@Test
	public void commands() throws Exception {
		P30MonitorProcessor p = processor(u);
		for (String c : "PEx PDx PLV095 PHV264 PGF51.0 PSF49.0 FREH55.0 FREL45.0 PPD120 HEH250 HEL180 PSK1005 PF W0E22 MD0030 BATGN05 BATN3 PGR230".split(" ")) {
			u.replies.put(c, "(ACK");
		}
		// Flattened pairs: each even index is a command and the next index its reply, so RE0
		// answers (22.0 and QBT answers an empty string.
		String[] replies = { "RE0", "(22.0", "F", "(230.0 004 24.00 50.0", "QSKT1", "(005", "QSKT2", "(x5", "QBKTM", "(0030", "QPD", "(120 240", "QGR", "(230", "QBT", "" };
		for (int i = 0; i < replies.length; i += 2) {
			u.replies.put(replies[i], replies[i + 1]);
		}
		// Drops what the constructor sent, so the first is() sees only setCapability's command.
		u.sent.clear();
		is("success,x", p.setCapability("x", true), "PEx");
		is("success,x", p.setCapability("x", false), "PDx");
		// PEy has no ACK entry, so the stub's (NAK must become failure,y.
		is("failure,y", p.setCapability("y", true), "PEy");
		is("success", p.setBypassLowVoltage(95), "PLV095");
		is("success", p.setBypassHighVoltage(264), "PHV264");
		is("success", p.setBypassHighFrequency(51f), "PGF51.0");
		is("success", p.setBypassLowFrequency(49f), "PSF49.0");
		is("success", p.setFreh(55f), "FREH55.0");
		is("success", p.setFrel(45f), "FREL45.0");
		is("success", p.setPPD("120"), "PPD120");
		is("success", p.setHeh(250), "HEH250");
		is("success", p.setHel(180), "HEL180");
		// Only HEL180 was given an ACK, so HEL170 gets (NAK and the same setter reports failure.
		is("failure", p.setHel(170), "HEL170");
		is("success", p.setOutputSocketDelayTime("1", 5), "PSK1005");
		is("success", p.setDefault(), "PF");
		is(true, p.setBatLow(22), "W0E22");
		is("success", p.setBatMaxBakTime(30), "MD0030");
		is("success", p.setBatgn(5), "BATGN05");
		is("success", p.setBatn(3), "BATN3");
		is(true, p.setPGR("230"), "PGR230");
		is(false, p.setPBT("2"), "PBT2");
		is("230", p.queryQGR(), "QGR");
		is("", p.queryQBT(), "QBT");
		// QSKT1 answers (005 and gives 5; QSKT2 answers (x5, which is not a number, and QSKT3 gets
		// (NAK, and both give -1.
		is(5, p.getOutputSocketDelayTime("1"), "QSKT1");
		is(-1, p.getOutputSocketDelayTime("2"), "QSKT2");
		is(-1, p.getOutputSocketDelayTime("3"), "QSKT3");
		is(30, p.getBatMaxBakTime(), "QBKTM");
		// QPD answers (120 240, and the second field is expected as the output phase angle.
		is("240", p.getPPD().getOutputPhaseAngle(), "QPD");
		// The expected 24 matches the 24.00 in the F reply, not RE0's 22.0, though RE0 is the
		// first command sent.
		is(24d, p.getBatLow().getMaxBatlow(), "RE0");
		is("(NAK", p.onSwitchCtrlOntime(), "SON");
		is("(NAK", p.cancelBatteryTest(), "CT");
		is("(NAK", p.offOutletCtrl("1"), "SKOFF1");
		is("(NAK", p.onOutletCtrl("2"), "SKON2");
		is("(NAK", p.cancelSwitchCtrl(), "C");
		is("(NAK", p.offSwitchCtrl(), "S02");
		// This overload's result is not checked, so is() gets null twice and only the command text
		// counts: 30 becomes R0030.
		p.offSwitchCtrl(30);
		is(null, null, "S02R0030");
		// A delay of 10000 is sent as R9999, the largest four-digit value, with the given 03 in
		// place of 02.
		p.offSwitchCtrl("03", 10000);
		is(null, null, "S03R9999");
		// A shutdownTime of 0.5 turns the plain shutdown command from S02 into S.5.
		TestConf.set("Shutdownconfigure", "shutdownTime", 0.5);
		is("(NAK", p.offSwitchCtrl(), "S.5");
		// A truncated Q1 reply must make queryUpsInfo throw, and afterwards the work mode must
		// still read Line mode.
		u.replies.put("Q1", "(230.0 bad");
		try {
			p.queryUpsInfo();
			fail();
		} catch (Exception e) {
		}
		assertEquals("Line mode", p.getWorkInfo().getWorkMode());
	}

	@Test
	public void batteryRecord() throws Exception {
		// The first processor for SN1 records a lifetime of 3 and sends PBRPD. After
		// batteryLifetime becomes 7, SN1 still gives 3 while the new serial SN2 gets 7.
		assertEquals(3, processor(u).getBuyInfo().getBatteryLifetime());
		assertTrue(u.sent.contains("PBRPD"));
		TestConf.set("GlobalConfig", "batteryLifetime", 7);
		assertEquals(3, processor(new Ups("SN1")).getBuyInfo().getBatteryLifetime());
		assertEquals(7, processor(new Ups("SN2")).getBuyInfo().getBatteryLifetime());
		// An empty serial is looked up under twenty zeros. The checks below expect no record for
		// port ttyT but one for ttyU, the port of the second empty-serial UPS.
		String none = "00000000000000000000";
		processor(new Ups(""));
		Ups moved = new Ups("");
		moved.name = "ttyU";
		assertEquals(7, processor(moved).getBuyInfo().getBatteryLifetime());
		assertNull(new BatteryWarnDao().getBuyInfo(none, "P30", "ttyT"));
		assertNotNull(new BatteryWarnDao().getBuyInfo(none, "P30", "ttyU"));
		// Under protocol P33, an empty QBID reply must still leave a record filed under SN3, the
		// serial from QID.
		Ups p33 = new Ups("SN3");
		p33.replies.put("QBID", "");
		new P30MonitorProcessor(p33, new Protocol("P33"));
		assertNotNull(new BatteryWarnDao().getBuyInfo("SN3", "P33", "ttyT"));
	}

	/**
	 * The 10 s timeout ends the test if event 6001 never reaches event_log. With reconnectCount 1,
	 * the first failing query leaves the processor open. The second closes both the processor and
	 * the Ups and leaves the work mode empty.
	 */
	@Test(timeout = 10000)
	public void communicationLoss() throws Exception {
		TestConf.set("GlobalConfig", "reconnectCount", 1);
		EletricEvent event = new EletricEvent();
		event.setEventId("6001");
		event.setRecordMethod(true);
		// Event 6001 is written with recording on so that the loss shows up in event_log below.
		PropertiesUtils.writeXml(event, "6001");
		P30MonitorProcessor p = processor(u);
		u.fail = true;
		for (int i = 0; i < 2; i++) {
			assertFalse(p.closed());
			try {
				p.queryUpsInfo();
				fail();
			} catch (IOException e) {
			}
		}
		assertTrue(p.closed() && u.closed);
		assertEquals("", p.getWorkInfo().getWorkMode());
		while (!TestConf.column("SELECT event_id FROM event_log WHERE port_name = 'ttyT'").equals("[6001]")) {
			Thread.sleep(100);
		}
	}
}
