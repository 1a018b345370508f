/*
 * Copies ../cn/conf into a new temporary conf directory, makes its parent user.dir, saves a local
 * wake address, starts RMI and the web server thread, then polls over AMF until the server
 * answers. The static connection is set only by start, so call needs start to have run.
 */
package cn.com.sellato;

import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.tomcat.WebServer;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.MonitorServer;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ClientStatusException;

import java.io.File;
import java.nio.file.Files;

/** The server's RMI part on a temporary copy of cn/conf (wakeAddress 127.0.0.1), and the web service. */
public class Servers {

	private static AMFConnection amf;

	public static void start() throws Exception {
		File conf = new File(Files.createTempDirectory("ups").toFile(), "conf");
		conf.mkdirs();
		for (File f : new File("../cn/conf").listFiles()) {
			Files.copy(f.toPath(), new File(conf, f.getName()).toPath());
		}
		System.setProperty("user.dir", conf.getParent());
		GlobalConfig config = PropertiesUtils.getGlobalConfig();
		config.setWakeAddress("127.0.0.1");
		PropertiesUtils.saveProperties(config);
		MonitorServer.startRmi();
		new Thread(() -> {
			try {
				WebServer.main(null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).start();
		amf = new AMFConnection();
		amf.setInstantiateTypes(false);
		amf.connect("http://localhost:8080/messagebroker/amf");
		// Up to 101 attempts with 200 ms sleeps between them, about 20 s in all; the 101st failure
		// (i == 100) is rethrown.
		for (int i = 0;; i++) {
			try {
				call("getCustomer");
				return;
			} catch (ClientStatusException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/** A call as the Flex client makes it; beans come back as maps. */
	public static Object call(String method, Object... args) throws Exception {
		return amf.call("systemService." + method, args);
	}
}
