/*
 * Immutable IProtocol that returns the id it was built with.
 */
package cn.com.sellato.communicate;

public class Protocol implements IProtocol {

	private final String protocolID;

	public Protocol(String protocolID) {
		this.protocolID = protocolID;
	}

	@Override
	public String getProtocolID() {
		return protocolID;
	}
}
