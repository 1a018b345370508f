package usb;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.work.ShutdownInterface;

public class USBCommEx implements IUSBComm, ShutdownInterface {
  /**
   * One native instance shared by all objects. Every call locks on it, so native calls never
   * overlap.
   */
  private static USBComm usbNative = new USBComm();

  public void shutdownOS() {
    synchronized (usbNative) {
      waitforSolaris();
      usbNative.poweroffOS();
    }
  }

  public static void main(String[] args) {
    USBCommEx usb1 = new USBCommEx();

    String dd = usb1.findUSBDevices();
    String[] usbs = dd.split("#");
    System.out.println(dd);
    String qs = "QMD\r";
    System.out.println("2");
    String value = usb1.sendCommand(usbs[0], qs);
    System.out.println("3");
    System.out.println(value);
  }

  public String findUSBDevices() {
    synchronized (usbNative) {
      waitforSolaris();
      // Searches only for this one vendor/product id pair.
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
    synchronized (usbNative) {
      StringBuilder sb = new StringBuilder();
      boolean bflag = false;
      // This call gets no Solaris pause. The reply is cut at the first carriage return, or "" if
      // none.
      byte[] bytes = usbNative.sendCommand(usbID, command);
      for (int i = 0; i < bytes.length; i++) {
        int ch = bytes[i];
        if (ch == 13) {
          bflag = true;
          break;
        }
        if (ch < 0) {
          sb.append((char) (ch & 0xff));
        } else {
          sb.append((char) ch);
        }
      }
      String xx = sb.toString();
      if (bflag == true) {
        return xx;
      } else {
        return "";
      }
    }
  }

  public synchronized void suspendOS() {
    synchronized (usbNative) {
      waitforSolaris();
      usbNative.suspendOS();
    }
  }

  /**
   * On Solaris, waits 10 ms before a native call; an interrupt during the wait is ignored.
   */
  private void waitforSolaris() {
    if (MyConstants.IS_OS_SOLARIS) {
      try {
        Thread.sleep(10);
      } catch (Exception e) {
      }
    }
  }

}
