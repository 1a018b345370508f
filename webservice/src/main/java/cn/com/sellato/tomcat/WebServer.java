/*
 * Starts an embedded Tomcat with its working files under target/tomcat and one webapp mounted at
 * the root context path. main blocks in await until the shutdown command arrives, then stops and
 * destroys the server.
 */
package cn.com.sellato.tomcat;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * The web service: run from webservice/. Serves src/main/webapp on 8080 and stops when "SHUTDOWN"
 * arrives on 8005.
 */
public class WebServer {

	public static void main(String[] args) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
		tomcat.setPort(8080);
		// getConnector creates the HTTP connector on the port set above; without this call Tomcat
		// would accept no HTTP requests.
		tomcat.getConnector();
		tomcat.getServer().setPort(8005);
		// No default web.xml is merged, so only the webapp's own descriptor configures it.
		tomcat.setAddDefaultWebXmlToWebapp(false);
		Context context = tomcat.addWebapp("", new File("src/main/webapp").getAbsolutePath());
		((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
		tomcat.start();
		tomcat.getServer().await();
		tomcat.stop();
		tomcat.destroy();
	}
}
