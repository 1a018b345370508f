package cynevel;

import static org.junit.Assert.assertEquals;

import cn.com.sellato.Host;

import org.junit.Test;

public class WinShutdownTest {

	@Test
	public void powerOffThroughTrayElseShutDownExe() throws Exception {
		Host host = new Host();
		host.program("ShutDownExe.exe");
		new WinShutdown().powerOff();
		assertEquals(1, host.await("shutdown", 1));
		host.tray.close();
		new WinShutdown().powerOff();
		assertEquals(1, host.await("ShutDownExe.exe shutdown", 1));
	}
}
