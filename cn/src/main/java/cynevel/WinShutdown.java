/*
 * Powers off the host by first asking a local UDP listener on port 33654 to do it, then falling
 * back to launching ShutDownExe.exe from the working directory with the argument "shutdown".
 * Suspend, beep and service control call straight into the native "Shutdown" library, and
 * shutdownOS and suspendOS delegate to powerOff and suspend.
 */
package cynevel;

import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.sellato.work.ShutdownInterface;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class WinShutdown implements ShutdownInterface {
  private static final Logger logger = Logger.getLogger(WinShutdown.class);

  static {
    // Runs once at class initialization; the native methods have no body until this library loads,
    // and a missing library makes class initialization fail.
    System.loadLibrary("Shutdown");
  }

  public native void suspend();

  public native void stopService(String serviceName);

  public native void startService(String serviceName);

  public native void beep();

  public native boolean queryServiceState(String serviceName);

  public void beep(int time) {
    beep();
  }

  public void shutdownOS() {
    powerOff();
  }

  public void powerOff() {
    SystemTrayUDPClient client = null;
    try {
      client = new SystemTrayUDPClient("localhost", 33654);
      String command = "shutdown";
      client.send(command.getBytes());
      String re = new String(client.receive(), "UTF-8");
      logger.info("----winshutdown1---------re:" + re.trim());
      // The reply is trimmed first, so "(ACK\r" counts as acknowledged; any other reply, including
      // an empty one, triggers the executable.
      if (!re.trim().equals("(ACK")) {
        String filePath = System.getProperty("user.dir") + File.separator + "ShutDownExe.exe";
        Runtime.getRuntime().exec(new String[] { filePath, "shutdown" });
        logger.info("----winshutdown3---------re:" + re.trim());
      }
    } catch (Exception e) {
      // Any failure in connecting, sending, receiving or decoding also runs the executable, so it
      // is tried whether the listener refuses or is unreachable.
      logger.error("测试:" + e.getMessage());
      try {
        String filePath = System.getProperty("user.dir") + File.separator + "ShutDownExe.exe";
        Runtime.getRuntime().exec(new String[] { filePath, "shutdown" });
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    } finally {
      if (client != null) {
        client.close();
      }
    }
  }

  public void suspendOS() {
    suspend();
  }
}
