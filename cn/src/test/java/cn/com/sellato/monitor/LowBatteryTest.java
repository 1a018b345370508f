package cn.com.sellato.monitor;

import static org.junit.Assert.assertEquals;

import cn.com.sellato.Host;
import cn.com.sellato.TestConf;
import cn.com.sellato.communicate.Protocol;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class LowBatteryTest {

	@Test
	public void lowBatteryShutsDownOnceAndIsCancelledOnLineWhichWakesComputers() throws Exception {
		Host host = new Host();
		host.events("4001");
		TestConf.set("Shutdownconfigure", "batModeShutdown", false);
		TestConf.set("GlobalConfig", "netWeakUpCtrl", true);
		TestConf.set("GlobalConfig", "macAddress", "01:23:45:67:89:ab");
		TestConf.set("GlobalConfig", "wakeAddress", "127.0.0.1");
		// Bound before any query, because a datagram sent to an unbound port is lost; the 5 s
		// timeout makes receive fail instead of hanging.
		DatagramSocket wake = new DatagramSocket(9, InetAddress.getByName("127.0.0.1"));
		wake.setSoTimeout(5000);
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
		DatagramPacket packet = new DatagramPacket(new byte[200], 200);
		wake.receive(packet);
		// 102 = 6 bytes of 0xff plus the 6-byte MAC repeated 16 times, so index 101 is the last
		// byte of the last copy, ab from 01:23:45:67:89:ab.
		assertEquals(102, packet.getLength());
		assertEquals((byte) 0xab, packet.getData()[101]);
		host.status = "11000000";
		p.queryUpsInfo();
		assertEquals(2, host.await("message###UPS Event###Battery low", 2));
		assertEquals(1, host.count("shutdownOS"));
	}
}
