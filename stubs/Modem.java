// Stand-in for a GSM modem in text mode, on stdin/stdout; socat makes it a serial port:
// socat pty,raw,echo=0,link=/tmp/ttyModem EXEC:"java stubs/Modem.java"
// Answers OK to AT commands, "> " after AT+CMGS and prints each text (up to Ctrl-Z) on stderr.
public class Modem {

	public static void main(String[] args) throws Exception {
		StringBuilder line = new StringBuilder();
		String mobile = null;
		for (int c; (c = System.in.read()) >= 0;) {
			if (mobile != null && c == 26) {
				System.err.println("SMS to " + mobile + ": " + line);
				reply("\r\n+CMGS: 1\r\n\r\nOK\r\n");
				mobile = null;
				line.setLength(0);
			} else if (mobile == null && c == '\r') {
				String command = line.toString().trim();
				line.setLength(0);
				if (command.startsWith("AT+CMGS=")) {
					mobile = command.substring(8).replace("\"", "");
					reply("\r\n> ");
				} else if (!command.isEmpty()) {
					reply(command.startsWith("AT") ? "\r\nOK\r\n" : "\r\nERROR\r\n");
				}
			} else {
				line.append((char) c);
			}
		}
	}

	private static void reply(String text) {
		System.out.print(text);
		System.out.flush();
	}
}
