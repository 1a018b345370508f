/*
 * Gives the Flex client the monitoring server's settings. All but two methods forward their
 * arguments to the SystemServiceInterface looked up over RMI and return its reply unchanged.
 * userLogin also stores the user type in the BlazeDS session under a random id that it appends to
 * the reply. setEventConfig sends a rebuilt copy of the event. A RemoteException from the server
 * passes straight to the caller.
 */
package cn.com.sellato.webservice;

import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmailSelection;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.MobileSelection;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.servlet.AMFContext;
import cn.com.sellato.servlet.ContextUtil;

import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class SystemService {
	
	private static final SecureRandom SID_RANDOM = new SecureRandom();
	
	/**
	 * Looked up when an instance is built, so if no SystemService is registered on localhost:1099,
	 * construction fails with ContextUtil's IllegalStateException.
	 */
	private SystemServiceInterface rmi = ContextUtil.getSystemRMI();
	
	public String userLogin(String usertype, String password) throws RemoteException{
		String rtn = rmi.userLogin(usertype, password);
		// Only a reply starting with success gets a session id; any other reply goes back as it
		// came.
		if(rtn.startsWith("success")){
			// Masking with Long.MAX_VALUE clears the sign bit, so the id never has a minus sign;
			// for example, -5 becomes 9223372036854775803.
			String sid = (SID_RANDOM.nextLong() & Long.MAX_VALUE) + "";		
			// The key joins loginType and the id, so each login in one session gets its own entry;
			// the reply success becomes success###<id>.
			AMFContext.getCurrentContext().setSessionAttribute("loginType" + sid, usertype);		
			rtn = rtn + "###" + sid;
		}

		return rtn;
	}
	
	public boolean validatePassword(String password) throws RemoteException{
		return rmi.validatePassword(password);
	}
	
	public String getModbusPassword() throws RemoteException{
		return rmi.getModbusPassword();
	}
	
	public boolean getAccessRemoteCtrl() throws RemoteException{
		return rmi.getAccessRemoteCtrl();
	}
	
	public String updateManagerPassword(String managerPassword) throws RemoteException{
		return rmi.updateManagerPassword(managerPassword);
	}
	
	public String updateModbusPassword(String modbuspwd) throws RemoteException{
		return rmi.updateModbusPassword(modbuspwd);
	}
	
	public String updateGuestPassword(String guestPassword, boolean accessRemoteCtrl) throws RemoteException{
		return rmi.updateGuestPassword(guestPassword, accessRemoteCtrl);
	}
	
	//SmsInfo
	public SmsInfo getSmsInfo () throws RemoteException{
		return rmi.getSmsInfo();
	}
	
	public SmsInfo updateSmsInfo(SmsInfo smsInfo) throws RemoteException{
		return rmi.updateSmsInfo(smsInfo);
	}

	//EmailInfo
	public EmailInfo getEmailInfo() throws RemoteException{
		return rmi.getEmailInfo();
	}
	
	public EmailInfo updateEmailInfo(EmailInfo emailInfo) throws RemoteException{
		return rmi.updateEmailInfo(emailInfo);
	}
	
	public String testMailConfig(EmailInfo emailInfo, String testEmail) throws RemoteException{
		return rmi.testMailConfig(emailInfo, testEmail);
	}
	
	//wake
	public String getMacAddress() throws RemoteException{
		return rmi.getMacAddress();
	}
	
	public boolean getNetWeakUpCtrl() throws RemoteException{
		return rmi.getNetWeakUpCtrl();
	}
	
	public String updateMacAddress(String macAddress) throws RemoteException{
		return rmi.updateMacAddress(macAddress);
	}
	
	public Boolean updateNetWeakUpCtrl(boolean netWeakUpCtrl) throws RemoteException{
		return rmi.updateNetWeakUpCtrl(netWeakUpCtrl);
	}
	
	//Electric Event
	
	public EletricEvent getEventConfigById(String eventId) throws RemoteException{

		return rmi.getEventConfigById(eventId);
	}
	
	/**
	 * Builds a new EletricEvent from only the id, the four method flags and the two selection
	 * lists; any other value set on the argument is left at its default in what is sent.
	 */
	public EletricEvent setEventConfig(EletricEvent eventConfig) throws RemoteException{
		EletricEvent e = new EletricEvent();
		e.setEventId(eventConfig.getEventId());
		e.setBuzzerMethod(eventConfig.isBuzzerMethod());
		e.setBroadcastMethod(eventConfig.isBroadcastMethod());
		e.setRecordMethod(eventConfig.isRecordMethod());
		e.setWarningMethod(eventConfig.isWarningMethod());
		
		List<MobileSelection> mobiles = new ArrayList<MobileSelection>();
		// Each selection is copied with just its mobile and selected flag; a null list throws
		// NullPointerException at size().
		for(int i=0; i<eventConfig.getMobileSelections().size(); i++){
			MobileSelection m = new MobileSelection();
			m.setMobile(eventConfig.getMobileSelections().get(i).getMobile());
			m.setSelected(eventConfig.getMobileSelections().get(i).isSelected());
			mobiles.add(m);
		}
		
		List<EmailSelection> emails = new ArrayList<EmailSelection>();
		// Same copy for emails, keeping only the address and selected flag.
		for(int i=0; i<eventConfig.getEmailSelections().size(); i++){
			EmailSelection em = new EmailSelection();
			em.setEmail(eventConfig.getEmailSelections().get(i).getEmail());
			em.setSelected(eventConfig.getEmailSelections().get(i).isSelected());
			emails.add(em);
		}
	
		e.setMobileSelections(mobiles);
		e.setEmailSelections(emails);
		
		return rmi.setEventConfig(e);
	}
	
	public String testNetworkWake(String[] macAddresses) throws RemoteException{
		return rmi.testNetworkWake(macAddresses);
	}
	
	public List<String> getPorts() throws RemoteException {
		return rmi.getPorts();
	}
	
	public String testSms(SmsInfo smsInfo) throws RemoteException {
		return rmi.testSms(smsInfo);
	}
	public String testSmsByWebService(SmsInfo smsInfo) throws RemoteException {
		return rmi.testSmsByWebService(smsInfo);
	}
	public List<LocalComs> getLocalComs() throws RemoteException {
		return rmi.getLocalComs();
	}
	
	public String getShowExchangeValue() throws RemoteException{
		return rmi.getShowExchangeValue();
	}
	/**
	 * Returns nothing, so a failed update shows only as a RemoteException.
	 */
	public void updateShowExchangeValue(String value) throws RemoteException{
		rmi.updateShowExchangeValue(value);
	}
	public String getCustomer() throws RemoteException{
		return rmi.getCustomer();
	}
	public String updateState(String comNames, boolean isStop) throws RemoteException{
		return rmi.updateState(comNames, isStop);
	}
	
	public ModBusConfig getModBusConfig(String comport) throws RemoteException{
		return rmi.getModBusConfig(comport);
	}
	
	/**
	 * Also returns nothing; the caller cannot read back what the server stored.
	 */
	public void updateModBusConfig(ModBusConfig modBusConfig) throws RemoteException{
		rmi.updateModBusConfig(modBusConfig);
	}
	
	public String loadCurrentXML(String customPath) throws RemoteException{
		return rmi.loadCurrentXML(customPath);
	}
	
	public boolean getScanComPort() throws RemoteException{
		return rmi.getScanComPort();
	}

	public String setScanComPort(boolean scanComPort) throws RemoteException{
		return rmi.setScanComPort(scanComPort);
	}

	public String applyExchangeCert(String url) throws RemoteException {
		return rmi.applyExchangeCert(url);
	}
}
