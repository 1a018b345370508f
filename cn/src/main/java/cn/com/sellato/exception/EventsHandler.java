/*
 * Turns a UPS event into actions at most once while it stays active for its port. handleEvent
 * claims a "port#eventId" key in a shared set, then actOn runs on the caller's thread or a new
 * one: it reads the event's settings and records, broadcasts, beeps, mails and texts as they ask.
 * removeEvent or removeDeviceEvents must drop the key before the same event on that port can act
 * again.
 */
package cn.com.sellato.exception;

import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmailSelection;
import cn.com.sellato.data.bean.MobileSelection;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.data.dao.RecordDao;
import cn.com.sellato.mail.MailUtil;
import cn.com.sellato.rmiclass.SystemService;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.SystemShutdown;
import cn.com.voltronic.socket.SystemTrayUDPClient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Raises the UPS events. An event stays active for its port until it is removed, and is acted on
 * once: as its EletricEvent settings (conf/EletricEvent-<eventId>.xml) ask, it is recorded, sent
 * to the tray, beeped, and mailed and texted to the selected receivers.
 */
public class EventsHandler {

	private static final Logger logger = Logger.getLogger(EventsHandler.class);

	/**
	 * Shared by every caller and worker thread, hence a concurrent set; keys are portName + "#" +
	 * eventId.
	 */
	private static final Set<String> activeEvents = ConcurrentHashMap.newKeySet();

	/**
	 * Only four ids have a fixed text; any other id gives "Event " plus the id, for example "5000"
	 * becomes "Event 5000".
	 */
	public static String getEventText(String eventId) {
		if ("4001".equals(eventId)) {
			return "Battery low";
		} else if ("6001".equals(eventId)) {
			return "Communication lost";
		} else if ("7001".equals(eventId)) {
			return "System shutdown";
		} else if ("7002".equals(eventId)) {
			return "System sleep";
		}
		return "Event " + eventId;
	}

	public static void handleEvent(final String portName, final String eventId, final String ptid, final String sn,
			boolean sync) {
		// add returns false when the key is already present, so a repeated event is dropped before
		// any work is done. The key stays claimed even if the later actions fail.
		if (!activeEvents.add(portName + "#" + eventId)) {
			return;
		}
		Runnable action = new Runnable() {
			public void run() {
				actOn(portName, eventId, ptid, sn);
			}
		};
		// With sync false the caller returns at once and the actions run on a new thread.
		if (sync) {
			action.run();
		} else {
			new Thread(action).start();
		}
	}

	private static void actOn(String portName, String eventId, String ptid, String sn) {
		EletricEvent event = PropertiesUtils.readXml(EletricEvent.class, eventId);
		String message = getEventText(eventId) + ": " + portName;
		logger.info("事件 " + eventId + " " + message);
		// Without stored settings the event is only logged, not recorded or sent.
		if (event == null) {
			return;
		}
		if (event.isRecordMethod()) {
			new RecordDao().addEvent(portName, eventId, ptid, sn, message);
		}
		if (event.isBroadcastMethod()) {
			trayClient("UPS Event", null, message);
		}
		// The beep is skipped while no SystemShutdown object exists.
		if (event.isBuzzerMethod() && SystemShutdown.getShutdownObj() != null) {
			SystemShutdown.getShutdownObj().beep(3);
		}
		if (event.isWarningMethod()) {
			EmailInfo mail = new EmailInfo();
			// Mail and SMS settings are re-read from the stored properties for each event, so
			// saved changes apply to the next event.
			PropertiesUtils.wrapProperties(mail);
			if (event.getEmailSelections() != null) {
				for (EmailSelection email : event.getEmailSelections()) {
					if (email.isSelected()) {
						new MailUtil().send(mail, email.getEmail(), getEventText(eventId), message);
					}
				}
			}
			SmsInfo sms = new SmsInfo();
			PropertiesUtils.wrapProperties(sms);
			if (event.getMobileSelections() != null) {
				for (MobileSelection mobile : event.getMobileSelections()) {
					if (mobile.isSelected()) {
						SystemService.sendSms(sms, mobile.getMobile(), message);
					}
				}
			}
		}
	}

	public static void removeEvent(String portName, String eventId) {
		activeEvents.remove(portName + "#" + eventId);
	}

	public static void removeDeviceEvents(String portName) {
		// Including "#" in the prefix keeps ports apart: removing "COM1" clears "COM1#4001" but
		// not "COM10#4001".
		activeEvents.removeIf(key -> key.startsWith(portName + "#"));
	}

	/** Sends "message###type###message" to the tray program (UDP localhost:33654). */
	public static void trayClient(String type, String x, String message) {
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost", 33654);
			client.send(("message###" + type + "###" + message).getBytes("UTF-8"));
		} catch (Exception e) {
			logger.error("托盘消息发送失败", e);
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}
}
