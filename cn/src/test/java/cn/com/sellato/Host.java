package cn.com.sellato;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.ShutdownInterface;
import cn.com.sellato.work.SystemShutdown;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This computer as the tests see it: the tray on UDP 33654, the OS, programs that ran, and a P30
 * UPS on port "usb1" whose state the test sets (Q1's status bits, capacity, temperature).
 */
public class Host implements ShutdownInterface, CommunicateHandlerInterface {

	public final List<String> got = new CopyOnWriteArrayList<String>();
	public volatile String status = "00000000";
	public volatile int capacity = 100;
	public volatile String temperature = "25.0";
	public final DatagramSocket tray;
	final File dir;

	public Host() throws Exception {
		dir = TestConf.useTempConf();
		SystemShutdown.setShutdownObj(this);
		tray = new DatagramSocket(33654, InetAddress.getByName("localhost"));
		new Thread() {
			public void run() {
				try {
					while (true) {
						DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
						tray.receive(p);
						String s = new String(p.getData(), 0, p.getLength(), "UTF-8");
						got.add(s);
						String r = s.equals("shutdown") ? "(ACK" : "(NAK";
						tray.send(new DatagramPacket(r.getBytes(), 4, p.getSocketAddress()));
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/** Events acted on by record, tray message and beep. */
	public void events(String... ids) {
		for (String id : ids) {
			EletricEvent e = new EletricEvent();
			e.setRecordMethod(true);
			e.setBroadcastMethod(true);
			e.setBuzzerMethod(true);
			PropertiesUtils.writeXml(e, id);
		}
	}

	/** A program that notes each run with its name and arguments; returns its path. */
	public String program(String name) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), ("#!/bin/sh\necho " + name + " \"$@\" >> " + dir + "/ran\n").getBytes());
		f.setExecutable(true);
		return f.getPath();
	}

	/** How many messages, OS calls or program runs start with s. */
	public int count(String s) throws Exception {
		List<String> all = new ArrayList<String>(got);
		File ran = new File(dir, "ran");
		if (ran.exists()) {
			all.addAll(Files.readAllLines(ran.toPath()));
		}
		int n = 0;
		for (String a : all) {
			n += a.startsWith(s) ? 1 : 0;
		}
		return n;
	}

	public int await(String s, int n) throws Exception {
		for (int i = 0; i < 100 && count(s) < n; i++) {
			Thread.sleep(200);
		}
		return count(s);
	}

	public void shutdownOS() {
		got.add("shutdownOS");
	}

	public void suspendOS() {
		got.add("suspendOS");
	}

	public void beep(int time) {
		got.add("beep");
	}

	public String excuteCommand(String command, boolean isResponse) {
		if (command.equals("Q1")) {
			return "(230.0 230.0 230.0 020 50.0 2.27 " + temperature + " " + status;
		} else if (command.equals("QBV")) {
			return "(" + capacity;
		} else if (command.equals("QID")) {
			return "(12345";
		} else if (command.startsWith("Q")) {
			return "(NAK";
		}
		got.add(command);
		return "(ACK";
	}

	public String excuteSetCommand(String command, boolean isResponse) {
		return excuteCommand(command, isResponse);
	}

	public String getDeviceName() {
		return "usb1";
	}

	public void close() {
	}
}
