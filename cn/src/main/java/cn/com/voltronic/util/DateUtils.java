package cn.com.voltronic.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/** Parses "yyyy-MM-dd"; null when the text is not such a date. */
	public static Date parseDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The callers turn the device's MM/dd/yyyy reply into yyyy-MM-dd before calling this. */
	public static Date parseFormatMMddyyyy(String date) {
		return parseDate(date);
	}

	/** The date as MM/dd/yyyy, the form the UPS takes in PBRPD; "" for none. */
	public static String getFormatMMddyyyy(Date date) {
		return date == null ? "" : new SimpleDateFormat("MM/dd/yyyy").format(date);
	}
}
