/*
 * Configures and opens one serial port in its constructor and throws IOException when it will not
 * open. Each command is then one write followed by a byte-by-byte read up to CR.
 */
package cn.com.sellato.communicate;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;

/**
 * A UPS on a serial port: 2400 baud, 8N1.
 */
public class SerialCommHandler implements CommunicateHandlerInterface {

	private final SerialPort port;

	public SerialCommHandler(SerialPort port) throws IOException {
		this.port = port;
		port.setComPortParameters(2400, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		// Semi-blocking with 2000 ms: readBytes returns 0 when no byte arrives within 2 s, which
		// ends the read loop below with an IOException.
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 2000, 0);
		if (!port.openPort()) {
			throw new IOException("cannot open " + getDeviceName());
		}
	}

	/** Drops what a late reply left, sends the command and reads the reply up to its CR. */
	@Override
	public String excuteCommand(String command, boolean isResponse) throws IOException {
		byte[] out = (command + "\r").getBytes("ISO-8859-1");
		port.flushIOBuffers();
		if (port.writeBytes(out, out.length) != out.length) {
			throw new IOException(getDeviceName() + ": write failed");
		}
		StringBuilder reply = new StringBuilder();
		byte[] b = new byte[1];
		while (port.readBytes(b, 1) == 1) {
			if (b[0] == '\r') {
				return reply.toString();
			}
			// Masking maps each byte to a char from 0 to 255, matching the ISO-8859-1 used to
			// encode the command.
			reply.append((char) (b[0] & 0xff));
		}
		throw new IOException(getDeviceName() + ": no reply to " + command);
	}

	@Override
	public String excuteSetCommand(String command, boolean isResponse) throws IOException {
		return excuteCommand(command, isResponse);
	}

	@Override
	public String getDeviceName() {
		return port.getSystemPortName();
	}

	@Override
	public void close() {
		port.closePort();
	}
}
