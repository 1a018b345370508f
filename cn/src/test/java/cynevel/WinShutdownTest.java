/*
 * Expects powerOff first to reach host.tray, seen by the host as one shutdown. Once the tray is
 * closed, it must instead run my ups/ShutDownExe.exe with argument shutdown, found under the
 * user.dir set below.
 */
package cynevel;

import static org.junit.Assert.assertEquals;

import cn.com.sellato.Host;

import java.io.File;

import org.junit.Test;

public class WinShutdownTest {

	@Test
	public void powerOffThroughTrayElseShutDownExe() throws Exception {
		Host host = new Host();
		File dir = new File(System.getProperty("user.dir"), "my ups");
		dir.mkdir();
		host.program("my ups/ShutDownExe.exe");
		System.setProperty("user.dir", dir.getPath());
		new WinShutdown().powerOff();
		assertEquals(1, host.await("shutdown", 1));
		host.tray.close();
		new WinShutdown().powerOff();
		assertEquals(1, host.await("my ups/ShutDownExe.exe shutdown", 1));
	}
}
