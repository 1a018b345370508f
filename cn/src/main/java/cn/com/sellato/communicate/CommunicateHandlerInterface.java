package cn.com.sellato.communicate;

import java.io.IOException;

/**
 * One line to a UPS: a command goes out ended by CR, the reply comes back without its CR.
 */
public interface CommunicateHandlerInterface {

	String excuteCommand(String command, boolean isResponse) throws IOException;

	String excuteSetCommand(String command, boolean isResponse) throws IOException;

	String getDeviceName();

	void close();
}
