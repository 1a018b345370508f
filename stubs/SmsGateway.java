// Stand-in for the SMS web service: java stubs/SmsGateway.java <port>
// Prints the mobile and content of each GET and answers OK.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SmsGateway {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Map<String, String> params = new HashMap<>();
			for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] kv = param.split("=", 2);
				params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
			System.out.println("SMS to " + params.get("mobile") + ": " + params.get("content"));
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("OK".getBytes());
			exchange.close();
		});
		server.start();
		System.out.println("SMS gateway on port " + args[0]);
	}
}
