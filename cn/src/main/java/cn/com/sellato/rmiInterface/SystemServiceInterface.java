/*
 * Declares the remote calls for system settings and tests. Being a Remote interface, every method
 * throws RemoteException; SystemService implements it.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.SmsInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The system settings and tests that the web service reaches over RMI ("SystemService").
 */
public interface SystemServiceInterface extends Remote {

	/**
	 * In SystemService only "admin" and "guest" are known user types, and the answer is "success"
	 * or "failure".
	 */
	String userLogin(String usertype, String password) throws RemoteException;

	boolean validatePassword(String password) throws RemoteException;

	String getModbusPassword() throws RemoteException;

	boolean getAccessRemoteCtrl() throws RemoteException;

	String updateManagerPassword(String managerPassword) throws RemoteException;

	String updateModbusPassword(String modbuspwd) throws RemoteException;

	/**
	 * Saves the guest password and the remote-control flag in one call.
	 */
	String updateGuestPassword(String guestPassword, boolean accessRemoteCtrl) throws RemoteException;

	SmsInfo getSmsInfo() throws RemoteException;

	SmsInfo updateSmsInfo(SmsInfo smsInfo) throws RemoteException;

	EmailInfo getEmailInfo() throws RemoteException;

	EmailInfo updateEmailInfo(EmailInfo emailInfo) throws RemoteException;

	String testMailConfig(EmailInfo emailInfo, String testEmail) throws RemoteException;

	String getMacAddress() throws RemoteException;

	boolean getNetWeakUpCtrl() throws RemoteException;

	String updateMacAddress(String macAddress) throws RemoteException;

	/**
	 * Returns the flag it was given rather than reading it back.
	 */
	Boolean updateNetWeakUpCtrl(boolean netWeakUpCtrl) throws RemoteException;

	/**
	 * SystemService never returns null here: an unsaved event comes back with its id and empty
	 * mobile and email lists.
	 */
	EletricEvent getEventConfigById(String eventId) throws RemoteException;

	EletricEvent setEventConfig(EletricEvent eventConfig) throws RemoteException;

	String testNetworkWake(String[] macAddresses) throws RemoteException;

	List<String> getPorts() throws RemoteException;

	String testSms(SmsInfo smsInfo) throws RemoteException;

	String testSmsByWebService(SmsInfo smsInfo) throws RemoteException;

	List<LocalComs> getLocalComs() throws RemoteException;

	String getShowExchangeValue() throws RemoteException;

	void updateShowExchangeValue(String value) throws RemoteException;

	String getCustomer() throws RemoteException;

	/**
	 * Passed straight on to CommConnector.updateState.
	 */
	String updateState(String comNames, boolean isStop) throws RemoteException;

	ModBusConfig getModBusConfig(String comport) throws RemoteException;

	void updateModBusConfig(ModBusConfig modBusConfig) throws RemoteException;

	/**
	 * customPath is resolved against the server's working directory.
	 */
	String loadCurrentXML(String customPath) throws RemoteException;

	boolean getScanComPort() throws RemoteException;

	String setScanComPort(boolean scanComPort) throws RemoteException;

	String applyExchangeCert(String url) throws RemoteException;
}
