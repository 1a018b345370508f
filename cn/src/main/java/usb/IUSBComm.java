/*
 * USB port operations by ID: find devices, send a command, close a port.
 */
package usb;

public interface IUSBComm {

	String findUSBDevices();

	String sendCommand(String usbID, String command);

	void closeUSBPort(String usbID);
}
