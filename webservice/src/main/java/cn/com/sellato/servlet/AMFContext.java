package cn.com.sellato.servlet;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;

/**
 * The BlazeDS session of the Flex client whose call is being served.
 */
public class AMFContext {

	private final FlexSession session;

	private AMFContext(FlexSession session) {
		this.session = session;
	}

	public static AMFContext getCurrentContext() {
		return new AMFContext(FlexContext.getFlexSession());
	}

	public void setSessionAttribute(String name, Object value) {
		session.setAttribute(name, value);
	}
}
