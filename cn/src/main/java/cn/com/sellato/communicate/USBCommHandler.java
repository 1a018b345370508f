package cn.com.sellato.communicate;

import usb.IUSBComm;

/**
 * A UPS on USB, reached through the USB library by its device id.
 */
public class USBCommHandler implements CommunicateHandlerInterface {

	private final IUSBComm usb;
	private final String id;

	public USBCommHandler(IUSBComm usb, String id) {
		this.usb = usb;
		this.id = id;
	}

	/** The reply up to its CR; "" when none came. */
	@Override
	public String excuteCommand(String command, boolean isResponse) {
		return usb.sendCommand(id, command + "\r");
	}

	@Override
	public String excuteSetCommand(String command, boolean isResponse) {
		return excuteCommand(command, isResponse);
	}

	@Override
	public String getDeviceName() {
		return id;
	}

	@Override
	public void close() {
		usb.closeUSBPort(id);
	}
}
