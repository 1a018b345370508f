/*
 * Exposes one protocol id string for a processor to work with.
 */
package cn.com.sellato.communicate;

public interface IProtocol {

	String getProtocolID();
}
