package cn.com.sellato.rmiclass;

import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.rmiInterface.SystemServiceInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

public class SystemService extends UnicastRemoteObject implements SystemServiceInterface {

	private static final long serialVersionUID = 1L;

	public SystemService() throws RemoteException {
		super();
	}

	/** TODO skeleton */
	public static boolean sendSms(SmsInfo info, String mobile, String text) {
		return false;
	}

	/** TODO skeleton */
	public static String wake(String[] macAddresses) {
		return null;
	}

	@Override
	public String userLogin(String usertype, String password) throws RemoteException {
		return null;
	}

	@Override
	public boolean validatePassword(String password) throws RemoteException {
		return false;
	}

	@Override
	public String getModbusPassword() throws RemoteException {
		return null;
	}

	@Override
	public boolean getAccessRemoteCtrl() throws RemoteException {
		return false;
	}

	@Override
	public String updateManagerPassword(String managerPassword) throws RemoteException {
		return null;
	}

	@Override
	public String updateModbusPassword(String modbuspwd) throws RemoteException {
		return null;
	}

	@Override
	public String updateGuestPassword(String guestPassword, boolean accessRemoteCtrl) throws RemoteException {
		return null;
	}

	@Override
	public SmsInfo getSmsInfo() throws RemoteException {
		return null;
	}

	@Override
	public SmsInfo updateSmsInfo(SmsInfo smsInfo) throws RemoteException {
		return null;
	}

	@Override
	public EmailInfo getEmailInfo() throws RemoteException {
		return null;
	}

	@Override
	public EmailInfo updateEmailInfo(EmailInfo emailInfo) throws RemoteException {
		return null;
	}

	@Override
	public String testMailConfig(EmailInfo emailInfo, String testEmail) throws RemoteException {
		return null;
	}

	@Override
	public String getMacAddress() throws RemoteException {
		return null;
	}

	@Override
	public boolean getNetWeakUpCtrl() throws RemoteException {
		return false;
	}

	@Override
	public String updateMacAddress(String macAddress) throws RemoteException {
		return null;
	}

	@Override
	public Boolean updateNetWeakUpCtrl(boolean netWeakUpCtrl) throws RemoteException {
		return null;
	}

	@Override
	public EletricEvent getEventConfigById(String eventId) throws RemoteException {
		return null;
	}

	@Override
	public EletricEvent setEventConfig(EletricEvent eventConfig) throws RemoteException {
		return null;
	}

	@Override
	public String testNetworkWake(String[] macAddresses) throws RemoteException {
		return null;
	}

	@Override
	public List<String> getPorts() throws RemoteException {
		return null;
	}

	@Override
	public String testSms(SmsInfo smsInfo) throws RemoteException {
		return null;
	}

	@Override
	public String testSmsByWebService(SmsInfo smsInfo) throws RemoteException {
		return null;
	}

	@Override
	public List<LocalComs> getLocalComs() throws RemoteException {
		return null;
	}

	@Override
	public String getShowExchangeValue() throws RemoteException {
		return null;
	}

	@Override
	public void updateShowExchangeValue(String value) throws RemoteException {
	}

	@Override
	public String getCustomer() throws RemoteException {
		return null;
	}

	@Override
	public String updateState(String comNames, boolean isStop) throws RemoteException {
		return null;
	}

	@Override
	public ModBusConfig getModBusConfig(String comport) throws RemoteException {
		return null;
	}

	@Override
	public void updateModBusConfig(ModBusConfig modBusConfig) throws RemoteException {
	}

	@Override
	public String loadCurrentXML(String customPath) throws RemoteException {
		return null;
	}

	@Override
	public boolean getScanComPort() throws RemoteException {
		return false;
	}

	@Override
	public String setScanComPort(boolean scanComPort) throws RemoteException {
		return null;
	}

	@Override
	public String applyExchangeCert(String url) throws RemoteException {
		return null;
	}
}
