/*
 * Stand-in for the JDK 8 class com.sun.net.ssl.internal.ssl.Provider, which JDK 17 no longer has.
 * SendMail adds it with Security.addProvider; it carries the name "SunJSSE", so the JDK's own
 * provider of that name stays in place and nothing changes, as on JDK 8.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {

	private static final long serialVersionUID = 1L;

	public Provider() {
		super("SunJSSE", 1.0, "stand-in for the JDK 8 SunJSSE provider class");
	}
}
