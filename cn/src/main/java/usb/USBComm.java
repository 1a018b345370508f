/*
 * Declares the entry points of the "USBDevice" native library, loaded at class initialization; all
 * behaviour is native.
 */
package usb;

public class USBComm {
    static{
        System.loadLibrary("USBDevice");
    }
	public native String findUSBDevices(int vid, int pid);
	public native byte[] sendCommand(String usbID, String command);
	public native boolean addVidPid(int vid, int pid);
	public native String findAllUSBs();
	public native void closeUSBPort(String usbID);
	public native void poweroffOS();
	public native void suspendOS();
	
}
