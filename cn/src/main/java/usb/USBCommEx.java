/*
 * Adapts the native USBComm to IUSBComm and ShutdownInterface through one static instance shared
 * by every object. Its monitor serializes all native calls across threads. Most calls first pause
 * 10 ms on Solaris via waitforSolaris. sendCommand turns the raw native reply into a string cut at
 * the first carriage return.
 */
package usb;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.work.ShutdownInterface;

public class USBCommEx implements IUSBComm, ShutdownInterface {
  private static USBComm usbNative = new USBComm();

  public void shutdownOS() {
    synchronized (usbNative) {
      waitforSolaris();
      usbNative.poweroffOS();
    }
  }

  public static void main(String[] args) {
    USBCommEx usb = new USBCommEx();

    String devices = usb.findUSBDevices();
    // Device ids come back joined by '#'; the demo sends "QMD\r" to the first one.
    String[] usbs = devices.split("#");
    System.out.println(devices);
    String command = "QMD\r";
    System.out.println("2");
    String value = usb.sendCommand(usbs[0], command);
    System.out.println("3");
    System.out.println(value);
  }

  public String findUSBDevices() {
    synchronized (usbNative) {
      waitforSolaris();
      return usbNative.findUSBDevices(1637, 20833);
    }
  }

  public void beep(int time) {
  }

  public void closeUSBPort(String usbID) {
    synchronized (usbNative) {
      waitforSolaris();
      usbNative.closeUSBPort(usbID);
    }
  }

  public String sendCommand(String usbID, String command) {
    // Unlike the other calls, this one skips the Solaris pause.
    synchronized (usbNative) {
      StringBuilder sb = new StringBuilder();
      boolean foundCR = false;
      byte[] bytes = usbNative.sendCommand(usbID, command);
      // Reads up to the first CR (13), mapping negative bytes to 128-255 through the 0xff mask;
      // without a CR the reply is discarded and "" returned.
      for (int i = 0; i < bytes.length; i++) {
        int ch = bytes[i];
        if (ch == 13) {
          foundCR = true;
          break;
        }
        if (ch < 0) {
          sb.append((char) (ch & 0xff));
        } else {
          sb.append((char) ch);
        }
      }
      if (foundCR) {
        return sb.toString();
      } else {
        return "";
      }
    }
  }

  /**
   * Locks both this object and the shared usbNative, in that order.
   */
  public synchronized void suspendOS() {
    synchronized (usbNative) {
      waitforSolaris();
      usbNative.suspendOS();
    }
  }

  private void waitforSolaris() {
    if (MyConstants.IS_OS_SOLARIS) {
      try {
        Thread.sleep(10);
      } catch (Exception e) {
      }
    }
  }

}
