/*
 * Base class for device monitors that talk to a UPS through a CommunicateHandlerInterface. It
 * sends short text commands and reads replies that begin with "(", where "(ACK" and "(NAK" mark
 * accepted and refused commands. Construction builds the data beans, attaches the handler, queries
 * the device, then loads or creates the stored battery purchase record. Every command goes through
 * the synchronized excuteCommand, whose outcome feeds a failure counter that closes the port after
 * too many failures in a row. The battery-mode, low-battery, low-capacity and over-temperature
 * paths read the shutdown configuration, may run a user script, send UPS off commands and shut the
 * host down; the battery-mode path does this from a per-second countdown thread that shares
 * timeFlag, fileFlag and isExcuteShutFile with the other paths.
 */
package cn.com.sellato.monitor;

import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.voltronic.util.Constants;
import cn.com.voltronic.util.DateUtils;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.LoadInfo;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.RatingInfo;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.SnmpEnvInfo;
import cn.com.sellato.data.bean.UpsIdentity;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.rmiclass.GlobalService;
import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.RemoteShutdownProcesser;
import cn.com.sellato.work.SystemShutdown;

import java.io.IOException;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class AbstractMonitorProcessor implements MonitorProcessor {

	protected static Logger logger = Logger.getLogger(AbstractMonitorProcessor.class);

	/**
	 * Results returned by the setting methods. FAILURE covers any reply other than ACK, including
	 * NAK and an empty reply.
	 */
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
	public static final String ERROR = "error";

	/**
	 * Replies are compared whole and without regard to case, so a reply with extra text after
	 * "(ACK" does not count as ACK.
	 */
	protected static final String ACK = "(ACK";
	protected static final String NAK = "(NAK";

	protected WorkInfo workInfo;
	protected UpsIdentity identity;
	protected RatingInfo ratingInfo;
	protected BatteryNumber batteryNumber;
	protected LoadInfo loadInfo;

	protected IProtocol _protocol;

	protected CommunicateHandlerInterface _handler = null;

	protected BuyInfo buyinfo;

	protected SnmpEnvInfo snmpInfo;

	protected boolean isBatLow = false;

	/**
	 * Cleared by the battery-mode countdowns when the work mode reads "Line mode".
	 */
	protected boolean isBatMod = false;

	/**
	 * Cleared at the end of shutdownOnBatteryCapacity once its shutdown steps have run.
	 */
	protected boolean isBatCap = false;

	/**
	 * Count of failed commands in a row. It is reset to zero by any non-empty reply, and again
	 * after logingCommunicateException closes the port.
	 */
	public int reconnectTimes = 0;

	protected boolean isClosed = false;

	protected boolean supportBatNum = true;

	/**
	 * Holds a single progress character, starting at '0'.
	 */
	protected char lastSelfTestProgress = '0';

	private GlobalService globalService;

	protected ParameterSettings param = null;

	/**
	 * True once a script has been launched for the current shutdown. The battery-mode countdown
	 * uses it to decide whether to run the cancel script when line power returns.
	 */
	protected boolean isExcuteShutFile = false;

	protected Bypass bypass;
	protected HighEfficiencyVoltage voltage;
	protected LineVoltage line;

	/**
	 * timeFlag keeps the battery-mode countdown looping and is cleared on line mode or by
	 * executeShutdown. fileFlag lets the pre-shutdown script run only once, and is set again when
	 * the countdown is cancelled or hits an exception.
	 */
	protected boolean timeFlag = true;
	protected boolean fileFlag = true;
	Shutdownconfigure shutdown = null;

	protected boolean isOverTemperature = false;
	
	public AbstractMonitorProcessor(CommunicateHandlerInterface handler, IProtocol protocol) {
		// The order matters. The beans must exist before queryUpsInfo can fill them, and
		// doBatteryWarn reads the serial from identity. Any exception from either call is
		// swallowed, so the object is still constructed.
		initDataBuffer();
		setHandler(handler);
		this._protocol = protocol;
		try {
			queryUpsInfo();
			doBatteryWarn();
		} catch (Exception e) {
		}
	}

	/**
	 * 电池告警
	 */
	public void doBatteryWarn(){
		// Finds this device's stored battery record or creates one, then publishes it through
		// setBuyInfo, which also sends the date to the device.
		BatteryWarnDao dao = new BatteryWarnDao();
		String deviceId = getDeviceId();
		String ptid = getProtocol().getProtocolID();
		String portName = getDeviceName();
		BuyInfo oldInfo = null;
		// Devices reporting the all-zero serial are looked up by serial and protocol only, so they
		// share one record per protocol; real serials are also keyed by port name.
		if (deviceId.equals("00000000000000000000")) {
			oldInfo = dao.getBuyInfo(deviceId, ptid);
		}else {
			oldInfo = dao.getBuyInfo(deviceId, ptid, portName);
		}
		System.out.println("oldInfo:"+(oldInfo == null)+"     deviceId:"+deviceId);
		// 为空添加到数据库
		if (oldInfo == null){
			BuyInfo info = new BuyInfo();
			info.setDeviceId(deviceId);
			info.setPortName(portName);
			info.setPtid(ptid);
			String  returnData = NAK;
			// Only P33 and P01 read the date from the device. Any other protocol stores the
			// configured battery lifetime instead.
			if("P33".equals(ptid)){
				returnData = excuteCommand("QBID", true);
				if(returnData != null && !"".equals(returnData) && !NAK.equals(returnData)){
					// The space-separated QBID fields are joined with '-', and the leading "(" is
					// then dropped: a reply "(A B C" becomes "A-B-C" before parsing.
					String[] lifeTimes = returnData.split(" ");
					String lifeTime = "";
					for(int i=0;i<lifeTimes.length;i++){
						lifeTime += lifeTimes[i];
						if(i!=(lifeTimes.length-1)){
							lifeTime += "-";
						}
					}
					info.setBatteryBuyDate(DateUtils.parseDate(lifeTime.substring(1)));
				}
			}else if("P01".equals(ptid)){
				returnData = excuteCommand("QBRPD", true);
				if(returnData != null && !"".equals(returnData) && !NAK.equals(returnData)){
					// QBRPD returns month/day/year after the "(". Three slash fields are reordered
					// to year-month-day; any other shape is passed on unchanged.
					String str = returnData.substring(1);
					String []dateStrs = str.split("/");
					String dateStr = str;
	 				if(dateStrs.length == 3){
						dateStr = dateStrs[2] + "-" + dateStrs[0] + "-" + dateStrs[1];
					}
	 				Date date = DateUtils.parseFormatMMddyyyy(dateStr);
					info.setBatteryBuyDate(date);
				}
			}else {
				info.setBatteryLifetime(PropertiesUtils.getGlobalConfig()
						.getBatteryLifetime());
			}
			// The new record is persisted before it is published, so the next construction finds
			// it and takes the else branch.
			dao.addBuyInfo(info);

			setBuyInfo(info);
		}
		// 数据库中已存在
		else {
			// 序列号为默认值时，更新一下portName
			if (deviceId.equals("00000000000000000000") && !portName.equals(oldInfo.getPortName())) {
				dao.updatePortName(deviceId, ptid, portName);
				oldInfo.setPortName(portName);
			}
			setBuyInfo(oldInfo);
		}
	}
	@Override
	public String getDeviceId() {
		String sn = getIdentity().getProductSN();
		// Empty and "----" serials both become the twenty-zero serial, which doBatteryWarn handles
		// as a shared identity.
		if ("".equals(sn) || "----".equals(sn) || sn == null) {
			sn = "00000000000000000000";
		}
		return sn;
	}

	/**
	 * Latch set when a low-battery shutdown has been started, so repeated polls with input off and
	 * battery low trigger it only once.
	 */
	private boolean _shutdownexecute = false;

	public void shutdownOnlowBattery(boolean inputon, boolean batterylow)
			throws IOException {
		// Returning input clears the latch, calls cancelSwitchCtrl and removes event "4001". Loss
		// of input starts the low-battery shutdown only when the battery is low and the latch is
		// clear.
		if (inputon) {
			if (_shutdownexecute) {
				_shutdownexecute = false;
				cancelSwitchCtrl();
				EventsHandler.removeEvent(getDeviceName(), "4001");
			}
		} else {
			if (batterylow && !_shutdownexecute) {
				shutdownOnLowBattery();
				_shutdownexecute = true;
				EventsHandler.handleEvent(getDeviceName(), "4001", getProtocol()
						.getProtocolID(), getDeviceId(),true);
			}
		}
	}

	protected void initDataBuffer() {
		workInfo = new WorkInfo();
		// workInfo is cleared right after creation, so readers see its cleared values until the
		// first query fills it.
		workInfo.clear();
		identity = new UpsIdentity();
		ratingInfo = new RatingInfo();
		batteryNumber = new BatteryNumber();
		snmpInfo = new SnmpEnvInfo();
		param = new ParameterSettings();
		loadInfo = new LoadInfo();
		bypass = new Bypass();
		voltage = new HighEfficiencyVoltage();
		line = new LineVoltage();
		// If GlobalService cannot be created, the stack trace is printed and globalService keeps
		// its previous value.
		try {
			globalService = new GlobalService();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean closed() {
		return this.isClosed;
	}

	protected void setHandler(CommunicateHandlerInterface handler) {
		_handler = handler;
	}

	@Override
	public BatteryNumber getBatteryNumber() {
		return batteryNumber;
	}

	@Override
	public BuyInfo getBuyInfo() {
		return buyinfo;
	}

	@Override
	public void setBuyInfo(BuyInfo info) {
		this.buyinfo = info;
		// Every call also writes the purchase date to the device as "PBRPD" plus the date in the
		// MMddyyyy format of DateUtils, whatever the protocol.
		Date date = info.getBatteryBuyDate();
		String dateStr = DateUtils.getFormatMMddyyyy(date);
		System.out.println("-------------dateStr:"+dateStr);
		this.excuteCommand("PBRPD"+dateStr, true);
	}

	@Override
	public abstract boolean setPGR(String value) throws IOException;

	@Override
	public abstract boolean setPBT(String value) throws IOException;

	@Override
	public abstract String queryQGR() throws IOException;

	@Override
	public abstract String queryQBT() throws IOException;

	/**
	 * 获取延迟关机时间
	 * @return
	 */
	protected String getDelayShutdownTime() {
		// Turns the configured UPS shutdown delay into the command field. Values below 1 keep the
		// text from the decimal point, so 0.5 gives ".5"; values from 1 to 9 get a leading zero,
		// so 5 gives "05"; larger values are truncated, so 12.7 gives "12".
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();

		float shutdownTime = shutdown.getShutdownTime();
		String delayShutdownTime = "";
		if (shutdownTime < 1) {
			delayShutdownTime += String.valueOf(shutdownTime).substring(1, 3);
		} else {
			if (shutdownTime < 10) {
				delayShutdownTime += "0" + (int) shutdownTime;
			} else {
				delayShutdownTime += String.valueOf((int) shutdownTime);
			}

		}
		return delayShutdownTime;
	}

	@Override
	public UpsIdentity getIdentity() {
		return identity;
	}

	@Override
	public RatingInfo getRatingInfo() {
		return ratingInfo;
	}

	@Override
	public WorkInfo getWorkInfo() {
		return workInfo;
	}

	@Override
	public IProtocol getProtocol() {
		return _protocol;
	}

	@Override
	public SnmpEnvInfo getSnmpInfo() {
		return snmpInfo;
	}

	@Override
	public Bypass getBypass() {
		return this.bypass;
	}

	@Override
	public HighEfficiencyVoltage getHighEfficiencyVoltage() {
		return this.voltage;
	}

	@Override
	public abstract String offSwitchCtrl() throws IOException;

	@Override
	public String onSwitchCtrlOntime() throws IOException {
		return excuteCommand("SON", true);
	}

	@Override
	public String cancelBatteryTest() throws IOException {
		return excuteCommand("CT", true);
	}

	@Override
	public String offOutletCtrl(String group) throws IOException {
		return excuteCommand("SKOFF" + group, true);
	}

	@Override
	public String onOutletCtrl(String group) throws IOException {
		return excuteCommand("SKON" + group, true);
	}

	@Override
	public String setCapability(String x, boolean isEnable) throws IOException {
		// Builds "PE" or "PD" plus the capability code, for example x "A" enabled gives "PEA", and
		// returns the outcome with the code appended, as in "success,A".
		String command = isEnable ? "PE" : "PD";
		command += x;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS + "," + x;
		} else {
			return FAILURE + "," + x;
		}
	}

	@Override
	public String setBypassLowVoltage(int value) throws IOException {
		// Pads values below 100 with one zero, so 90 sends "PLV090".
		String blv = value < 100 ? "0" + value : String.valueOf(value);
		String command = ("PLV" + blv);
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}
	
	@Override
	public String setBatgn(int value) throws IOException {
		// Pads values below 10 with one zero, so 7 sends "BATGN07". On ACK the device data is
		// queried again so the cached beans reflect the new setting.
		String btnum = value < 10 ? "0" + value : String.valueOf(value);
		String command = ("BATGN" + btnum);
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			queryUpsInfo();
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}

	@Override
	public String setBatn(int value) throws IOException {
		// No padding is applied, and an ACK is followed by a fresh queryUpsInfo just as in
		// setBatgn.
		String command = ("BATN" + value);
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			queryUpsInfo();
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}


	@Override
	public String setBypassHighFrequency(float value) throws IOException {
		// Float concatenation keeps one decimal at least, so 50.5 sends "PGF50.5" and 50 sends
		// "PGF50.0". setBypassLowFrequency, setFreh and setFrel format their values the same way.
		String command = "PGF" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}

	@Override
	public String setBypassHighVoltage(int value) throws IOException {
		String bhv = value < 100 ? "0" + value : String.valueOf(value);
		String command = ("PHV" + bhv);
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}

	@Override
	public String setBypassLowFrequency(float value) throws IOException {
		String command = "PSF" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}

	@Override
	public String setFreh(float value) throws IOException {
		String command = "FREH" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}

	@Override
	public String setFrel(float value) throws IOException {
		String command = "FREL" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}

	@Override
	public String setPPD(String value) throws IOException {
		String command = "PPD" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}

	@Override
	public String setHeh(int value) throws IOException {
		// Integer values are sent unpadded, so 5 sends "HEH5"; setHel does the same with "HEL".
		String command = "HEH" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}

	@Override
	public String setHel(int value) throws IOException {
		String command = "HEL" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}

	@Override
	public String setOutputSocketDelayTime(String outlet, int value)
			throws IOException {
		// The delay is zero-padded to three digits, so outlet "1" with 5 sends "PSK1005".
		DecimalFormat df3 = new DecimalFormat("000");
		String temp = df3.format(value);
		String command = ("PSK" + outlet + temp);
		System.out.println("sokect send command: " + command);
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK))
			return AbstractMonitorProcessor.SUCCESS;
		else
			return AbstractMonitorProcessor.FAILURE;
	}

	@Override
	public String setDefault() throws IOException {
		String returnData = excuteCommand("PF", true);
		if (returnData.equalsIgnoreCase(ACK))
			return AbstractMonitorProcessor.SUCCESS;
		else
			return AbstractMonitorProcessor.FAILURE;
	}

	@Override
	public BatLowVoltage getBatLow() throws IOException {
		BatLowVoltage batlow = new BatLowVoltage();
		try {
			// Reads the battery-low setting from the RE0 reply after its leading "(". It then
			// picks the allowed range from the first two fields of the F reply: their product
			// below 1000 gives 20 to 24, otherwise 20 to 28. For example, "(12.0 40.0" gives 480
			// and the 20-to-24 range.
			String returnData = excuteCommand("RE0", true);
			batlow.setBatlow(Float.parseFloat(returnData.substring(1)));
			String dataStr = excuteCommand("F", true);
			String[] datas = dataStr.split(" ");
			double voltage = Double.parseDouble(datas[0].substring(1));
			double current = Double.parseDouble(datas[1]);
			if (voltage * current < 1000) {
				batlow.setMinBatlow(20D);
				batlow.setMaxBatlow(24D);
			} else {
				batlow.setMinBatlow(20D);
				batlow.setMaxBatlow(28D);
			}
		} catch (Exception e) {
			batlow = new BatLowVoltage();
		}
		return batlow;
	}

	@Override
	public boolean setBatLow(int value) throws IOException {
		// Returns true only for an exact ACK; the value is appended unpadded.
		String command = "W0E" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return true;
		}
		return false;
	}

	@Override
	public int getOutputSocketDelayTime(String socketNum) throws IOException {
		String command = "QSKT" + socketNum;
		String returnData = excuteCommand(command, true);
		int result = 0;
		// NAK and unparsable replies both give -1, so callers cannot tell them apart; "(015" gives
		// 15.
		if (returnData.equalsIgnoreCase(NAK)) {
			result = -1;
		} else {
			try {
				result = Integer.parseInt(returnData.substring(1));
			} catch (Exception e) {
				result = -1;
			}
		}
		return result;
	}

	@Override
	public PhaseAngle getPPD() throws IOException {
		String command = "QPD";
		String returnData = excuteCommand(command, true);
		PhaseAngle pa = new PhaseAngle();
		// The QPD reply holds two fields, input then output angle, with the "(" stripped from the
		// first. NAK or no reply gives null.
		if(returnData != null && !"".equals(returnData) && !NAK.equals(returnData)){
			String[] list = returnData.split(" ");
			pa.setInputPhaseAngle(list[0].substring(1));
			pa.setOutputPhaseAngle(list[1]);
			return pa;
		}else {
			return null;
		}
	}

	/**
	 * At most one local countdown runs at a time: shutdownOnBatteryMode returns while
	 * shutdownTimer is set, and the thread clears it when its loop ends.
	 */
	Thread shutdownTimer = null;
	Thread remoteShutdownTimer = null;

	/** 在延时关机前执行的文件命令 */
	protected void executeFile(Shutdownconfigure shutdown) {
		SystemTrayUDPClient client = null;
		// The configured program path is trimmed, and an empty path means nothing to run.
		String execfile = shutdown.getExcuteProgram().trim();
		if (StringUtils.isEmpty(execfile)) {
			return;
		} else {
			// Each space is wrapped in quotes, so "a b.bat" becomes a" "b.bat, keeping the path as
			// one token for the shell.
			if (execfile.contains(" ")) {
				execfile = execfile.replace(" ", "\" \"");
			}
		}
		try {
			// On Windows, .bat and .exe targets are launched through "cmd /C start" so the call
			// does not wait for them.
			if (execfile.contains(".bat") || execfile.contains(".exe")) {
				if (MyConstants.IS_OS_WINDOWS) {
					execfile = "cmd /C start " + execfile;
				}
			}
			// 先交给系统托盘程序执行，托盘返回NAK时再由本进程执行
			client = new SystemTrayUDPClient("localhost", 33654);
			client.send(("exec###" + execfile).getBytes());
			String re = new String(client.receive(), "UTF-8");
			if (re.equals(NAK)) {
				if (Constants.IS_OS_LINUX) {
					Runtime.getRuntime().exec("chmod 755 " + execfile);
				}
				Runtime.getRuntime().exec(execfile);
			}
			// Set even when the tray ran the file, so the countdown later knows a cancel script
			// may be needed.
			isExcuteShutFile = true;
		} catch (Exception e) {
			// If the tray exchange fails, the command is run locally, with a chmod first on
			// Unix-like systems; a second failure is ignored.
			e.printStackTrace();
			try {
				if (Constants.IS_OS_LINUX || Constants.IS_OS_SOLARIS
						|| Constants.IS_OS_MAC_OSX || Constants.IS_OS_MAC) {
					Runtime.getRuntime().exec("chmod 755 " + execfile);
				}
			
				Runtime.getRuntime().exec(execfile);
				isExcuteShutFile = true;
			} catch (IOException e1) {
			}
		} finally {
			// The UDP client is closed on every path, including after the fallback launch.
			if (client != null) {
				client.close();
			}
		}
	}

	protected void executeShutdown(Shutdownconfigure shutdown, long delayTime,
			boolean timeFlag) {
		// Turns the UPS off only when that option is set, and shuts the host down unless the
		// option to skip local shutdown after the script is set.
		try {
			logger.debug("执行UPS关机");
			if (shutdown.isBatModeShutdownUps()) {
				offSwitchCtrl();
			}
			// 仅在不选择《脚本或程序文件执行后，不执行本地关机》时，本机关机
			if (!shutdown.isNoShutLocalExecute()) {
				SystemShutdown.shutdown(getDeviceName(), getProtocol()
						.getProtocolID(), getDeviceId());
			}
			// Clearing the timeFlag field, not the parameter of the same name, is what ends the
			// countdown loop after shutdown.
			this.timeFlag = false;
		} catch (Exception e) {
		}
	}

	private void executeWarningTime(Shutdownconfigure shutdown, int leftSeconds) {
		try {
			GlobalConfig config = new GlobalConfig();
			PropertiesUtils.wrapProperties(config);
			String type = null;
			String name = null;
			// The language setting picks Chinese or English text, and the shutdown-mode flags
			// choose between shutdown and sleep wording.
			if (config.getLanguage().equals("zh_CN")) {
				type = "系统关机信息";
				if (shutdown.isShutdownMode()
						&& !shutdown.isNoShutLocalExecute()) {
					name = "系统将在" + leftSeconds + "秒后关闭";
				} else {
					name = "系统将在" + leftSeconds + "秒后休眠";
				}
			} else {
				type = "System Shutdown Infomation";
				if (shutdown.isShutdownMode()
						&& !shutdown.isNoShutLocalExecute()) {
					name = "System shutdown after " + leftSeconds + " seconds";
				} else {
					name = "System sleep after " + leftSeconds + " seconds";
				}
			}
			// Nothing is sent once the count reaches zero or below, so the last notice is the one
			// for the final positive interval.
			if (leftSeconds > 0) {
				EventsHandler.trayClient(type, null, name);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 电池模式延时关机
	 */
	@Override
	public void shutdownOnBatteryMode() {

		//如果有远程关机的话就执行电池模式下远程关机
		final RemoteShutdown remoteShutdown = new RemoteShutdown();
		// The remote settings are loaded fresh on each call, so configuration changes take effect
		// on the next battery-mode event.
		PropertiesUtils.wrapProperties(remoteShutdown);
		final Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		if(remoteShutdown.isBatteryMode()){
			if (remoteShutdownTimer == null) {
				remoteShutdownTimer = new Thread() {
					// Minutes and seconds become milliseconds: 2 minutes 30 seconds gives 150000,
					// so the remote message goes out after about 150 one-second ticks.
					long delayTime = remoteShutdown.getBatteryModeTime()*60000 + remoteShutdown.getBatteryModeSeconds()*1000;
					boolean flagTime = true;
					public void run() {
						while (flagTime) {
							// Returning to line mode at any tick cancels the remote countdown
							// before anything is sent.
							if (workInfo.getWorkMode().equals("Line mode")) {
								isBatMod = false;
								flagTime = false;
								logger.info("远程关机计时已取消！");
							} else {
								if (delayTime <= 0) {
									RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
									logger.info("------------发送远程关机命令----------");
									processer.sendRemoteShutdownMsg();
									flagTime = false;
									logger.info("远程关机已执行！");
								} else {
									delayTime -= 1000;
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				};
				remoteShutdownTimer.start();
				logger.info("延迟" + remoteShutdown.getBatteryModeTime() + "分钟远程关机"
						+ "，开始计时");
			}
			remoteShutdownTimer = null;
		}

		logger.info("------------------Abstra-----------0----------bathalt:" + shutdown.isBatModeShutdown() + 
				"--NoShutLocal:" + shutdown.isNoShutLocalExecute());
		// The local countdown runs when battery-mode shutdown is enabled or when only the script
		// is to run, without local shutdown.
		if (shutdown.isBatModeShutdown() || shutdown.isNoShutLocalExecute()) {
			final int batShutTime = shutdown.getBatModeShutdownTime();
			final int batShutSecond = shutdown.getBatModeShutdownSeconds();
			// This delay is used only for the start log; the thread computes its own copy.
			long delayTime = batShutTime * 60000 + batShutSecond * 1000;
			if (shutdownTimer != null)
				return;
			shutdownTimer = new Thread() {
				int batShutTime = shutdown.getBatModeShutdownTime();
				int batShutSecond = shutdown.getBatModeShutdownSeconds();
				long delayTime = batShutTime * 60000 + batShutSecond * 1000;
				// execTime starts earlier than the shutdown by the script's run time. With 150000
				// ms and a 30000 ms script, execTime is 120000, so the script runs on the tick at
				// which it reaches exactly 0, 30 ticks before shutdown.
				long execTime = delayTime- shutdown.getExcuteProgramTimeMillis();
				// Warnings start beforeAlertTime seconds before shutdown. With 150 s total and a
				// 60 s alert, ticks 0 to 89 only count down; at tick 90 delayTime is 60000 and
				// matches leftSeconds 60. With a 10 s interval, the next warning comes at tick
				// 100, when 50 remain.
				long delayWarningTime = (batShutTime * 60 + batShutSecond - shutdown.getBeforeAlertTime()) * 1000;
				long warningPeriod = shutdown.getAlertIntervalTime() * 1000;
				private int leftSeconds = shutdown.getBeforeAlertTime();
				public void run() {
					// timeFlag is set true at the start of the thread, so a previous
					// executeShutdown or cancel does not stop the new countdown.
					timeFlag = true;

					while (timeFlag){
						try {
							//如果在关机计时的过程中交流电已恢复那么关闭所有的计时器
							if (workInfo.getWorkMode().equals("Line mode")) {
								// When power returns after the script ran, the cancel script runs,
								// and fileFlag is reset so a later outage can run the script
								// again.
								if(isExcuteShutFile){
									cancelExcuteFile(shutdown);
									isExcuteShutFile = false;
									fileFlag = true;
									logger.info("取消脚本或程序文件已执行！");
								}
								isBatMod = false;
								timeFlag = false;
								if(!shutdown.isNoShutLocalExecute()){
									logger.info("关机计时已取消！");
								}else {
									logger.info("执行文件计时已取消！");
								}
							} else {
								//当执行脚本或者程序的时间计时到0且只执行一次
								if (execTime == 0 && fileFlag) {
									logger.info("----------Battery mode execute file begin...");
									executeFile(shutdown);
									logger.info("----------Battery mode execute file end!");
									isExcuteShutFile = true;
									fileFlag = false;
									logger.info("脚本或程序文件已执行！");
								} else {
									execTime -= 1000;
								}
								if (delayWarningTime > 0) {
									delayWarningTime -= 1000;
								} else {
									if ((delayTime / 1000) == leftSeconds) {
										executeWarningTime(shutdown, leftSeconds);
										leftSeconds -= shutdown.getAlertIntervalTime();
									}
								}
								//关机的延时时间计时到0时执行关机
								if (delayTime <= 0) {
									executeShutdown(shutdown, delayTime, timeFlag);
									logger.info("关机已执行！");
								} else {
									delayTime -= 1000;
								}
								Thread.sleep(1000);		
							}
						} catch (Exception e) {
							isExcuteShutFile = false;
							fileFlag = true;
							logger.error(e);
						}
					}
					// Clearing the field lets the next battery-mode event start a new countdown.
					shutdownTimer = null;
				};
			};
			shutdownTimer.start();

			if(!shutdown.isNoShutLocalExecute()){
				logger.info("延迟" + (delayTime / 1000) + "秒本地关机" + "，开始计时");
			}else {
				logger.info("延迟" + (delayTime / 1000) + "秒执行文件" + "，开始计时");
			}
		}
	}

	/**
	 * 低电量关机
	 * 
	 */
	protected void shutdownOnLowBattery() {

		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		//将low level远程关机消息发出去
		RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
		// The low-level remote shutdown message is sent even when local low-battery shutdown is
		// disabled.
		processer.sendLowLevelRemoteShutdownMsg();
		
		//如果是不执行任何关机动作则返回
		if (!shutdown.isLowBatShutdown()) {
			return;
		}
		String executeFile = shutdown.getExcuteProgram();
		// The script runs only when configured and not yet run in this cycle, and the code then
		// waits the configured run time before turning anything off.
		if (executeFile != null && !"".equals(executeFile) && fileFlag) {
			logger.info("----------Low battery execute file begin...");
			executeFile(shutdown);
			logger.info("----------Low battery execute file end!");
			try {
				Thread.sleep(shutdown.getExcuteProgramTimeMillis());
			} catch (InterruptedException e) {
			}
			fileFlag = false;
		}

		// A setting of 1 always turns the UPS off. A setting of 0 does so except for the MODBUS,
		// P02 and P03 protocols, and any other value leaves the UPS on.
		if (shutdown.getLowBatShutdownUPS() == 1) {
			try {
				offSwitchCtrl();
				logger.info("执行UPS关机");
			} catch (IOException e) {
			}
		} else if (shutdown.getLowBatShutdownUPS() == 0) {
			String protocolId = getProtocol().getProtocolID();
			if (!protocolId.equals("MODBUS") && !protocolId.equals("P02")
					&& !protocolId.equals("P03")) {
				try {
					offSwitchCtrl();
					logger.info("执行UPS关机");
				} catch (IOException e) {
				}
			}
		}
		// The host is shut down on this path whatever the skip-local-shutdown option says.
		isExcuteShutFile = false;
		SystemShutdown.shutdown(getDeviceName(), getProtocol().getProtocolID(),
				getDeviceId());
	}

	/**
	 * 电池电量低于N%执行关机相关内容（发送远程关机、执行脚本或程序文件、关闭UPS或本地的等）
	 * */
	protected void shutdownOnBatteryCapacity() {
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		// 如果有远程关机的话就执行电池模式下远程关机
		RemoteShutdown remoteShutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(remoteShutdown);
		// The remote message depends only on the remote setting and is sent before the local
		// capacity check, so it goes out even when local capacity shutdown is off.
		if (remoteShutdown.isBatCapRemoteShutdown()) {
			RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
			processer.sendRemoteBatCapShutdownMsg();
			logger.info("电池模式下电池容量低于N时发送远程关机");
		}
		if (!shutdown.isBatCapacityShutdown()) {
			return;
		}
		logger.info("----------Battery capacity execute file begin...");
		// The script runs without the empty-path or fileFlag checks used elsewhere; executeFile
		// returns at once for an empty path.
		executeFile(shutdown);
		logger.info("----------Battery capacity execute file end!");
		try {
			Thread.sleep(shutdown.getExcuteProgramTimeMillis());
		} catch (InterruptedException e) {
		}

		// 关闭UPS
		if (shutdown.isBatModeShutdownUps()) {
			try {
				this.offSwitchCtrl();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 仅在不选择《脚本或程序文件执行后，不执行本地关机》时，本机关机
		if (!shutdown.isNoShutLocalExecute()) {
			SystemShutdown.shutdown(getDeviceName(), getProtocol()
					.getProtocolID(), getDeviceId());
		}

		// Both flags are reset after the shutdown steps so a later capacity event can trigger
		// again.
		this.isExcuteShutFile = false;
		this.isBatCap = false;
	}

	/**
	 *在延时关机前执行的文件命令,本地关机延迟时间为执行脚本或程序的时间加上关机延时
	 * @param shutdown
	 */
	protected void runBeforeExcuteFile(Shutdownconfigure shutdown) {
		if (shutdown.isBatModeShutdownUps()) {
			try {
				// The UPS delay covers the script run time plus the shutdown delay, so 2 plus 3
				// gives "05" and the command "S05".
				float shut = shutdown.getExcuteProgramTime()+ shutdown.getShutdownTime();
				String delayShutdownTime = getFormatUPSShutdownTime(shut);
				offSwitchCtrl(delayShutdownTime);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 机器型态
	 * 
	 * @param status
	 */
	public String queryMorphological(String status) {
		// Only the first two characters of the status are read; any other prefix returns an empty
		// string.
		if (status.startsWith("00")) {
			return "standby";
		}
		if (status.startsWith("01")) {
			return "line-interactive";
		}
		if (status.startsWith("10")) {
			return "on-line";
		}
		return "";
	}

	@Override
	public synchronized String excuteCommand(String command, boolean isResponse) {
		boolean result = true;
		String rts = "";
		try {
			rts = _handler.excuteCommand(command, isResponse);
			if (rts == null || "".equals(rts)) {
				result = false;
			}
		} catch (Exception ex) {
			result = false;
		} finally {
			logingCommunicateException(result);
		}
		return rts;
	}

	public synchronized String excuteSetCommand(String command,
			boolean isResponse) {
		// Same failure accounting as excuteCommand, but it goes through the handler's set-command
		// call.
		boolean result = true;
		String rts = "";
		try {
			rts = _handler.excuteSetCommand(command, isResponse);
			if (rts == null || "".equals(rts)) {
				result = false;
			}
		} catch (Exception ex) {
			result = false;
		} finally {
			logingCommunicateException(result);
		}
		return rts;
	}

	public void logingCommunicateException(boolean success) {
		// With a configured count of 3, the fourth failure in a row raises event "6001", clears
		// the live data, closes the port and resets the counter.
		if (success) {
			this.reconnectTimes = 0;
		} else {
			this.reconnectTimes++;
		}
		int reconncectCount = globalService.getGlobalConfig()
				.getReconnectCount();
		if (this.reconnectTimes > reconncectCount) {
			EventsHandler.handleEvent(this.getDeviceName(), "6001",
					this.getProtocol().getProtocolID(), getDeviceId(),false);
			this.getWorkInfo().clear();
			this.close();
			logger.error("连续" + reconncectCount + "次通讯失败，通讯端口关闭");
			reconnectTimes = 0;
		}
	}

	/**
	 * These overloads return null in this class without sending anything.
	 */
	@Override
	public String excuteCommand(String oid, String value, int dataType) {
		return null;
	}

	@Override
	public String excuteCommand(int address, short value) throws IOException {
		return null;
	}

	@Override
	public String getDeviceName() {
		return this._handler.getDeviceName();
	}

	@Override
	public void close() {
		// The closed flag is set before the handler closes, so closed() reports true even if the
		// handler close throws.
		this.isClosed = true;
		this._handler.close();
		EventsHandler.removeDeviceEvents(this.getDeviceName());
	}

	@Override
	public String rectifierInverterCtrl(int unit) throws IOException {
		return null;
	}

	private void cancelExcuteFile(Shutdownconfigure shutdown) {
		// An empty cancel command means nothing to run.
		String cancelExecuteFile = shutdown.getCancelShutExcute();
		if (StringUtils.isEmpty(cancelExecuteFile)) {
			return;
		}
		try {
			// Quoting and the "cmd /C start" prefix apply only to the Windows path through
			// Cmd.execnoreturn. Unix-like systems run the configured text as is, after a chmod.
			if (cancelExecuteFile.contains(" ")) {
				cancelExecuteFile = cancelExecuteFile.replace(" ", "\" \"");
			}
			if (cancelExecuteFile.contains(".bat")) {
				if (MyConstants.IS_OS_WINDOWS) {
					cancelExecuteFile = "cmd /C start " + cancelExecuteFile;
				}
			}
			if (Constants.IS_OS_LINUX || Constants.IS_OS_SOLARIS
					|| Constants.IS_OS_MAC_OSX || Constants.IS_OS_MAC) {
				Runtime.getRuntime().exec(
						"chmod 755 " + shutdown.getCancelShutExcute());
				Runtime.getRuntime().exec(shutdown.getCancelShutExcute());
			} else {
				Cmd.execnoreturn(cancelExecuteFile);
			}
		} catch (Exception e) {
			// If launching fails, the configured cancel command is run directly as a fallback,
			// with a chmod first on Unix-like systems; a second failure is ignored.
			try {
				if (Constants.IS_OS_LINUX || Constants.IS_OS_SOLARIS
						|| Constants.IS_OS_MAC_OSX || Constants.IS_OS_MAC) {
					Runtime.getRuntime().exec(
							"chmod 755 " + shutdown.getCancelShutExcute());
				}
				Runtime.getRuntime().exec(shutdown.getCancelShutExcute());
			} catch (IOException e1) {
			}
		}
	}

	@Override
	public String setBatMaxBakTime(int value) throws IOException {
		// Zero-pads to four digits, so 30 sends "MD0030". On ACK the device data is queried again.
		String str = String.format("%04d", value);
		String command = ("MD" + str);
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			queryUpsInfo();
			return AbstractMonitorProcessor.SUCCESS;
		} else {
			return AbstractMonitorProcessor.FAILURE;
		}
	}

	@Override
	public int getBatMaxBakTime() throws IOException {
		String command = "QBKTM";
		String returnData = excuteCommand(command, true);
		int result = 0;
		// As with the socket delay, NAK and unparsable replies both give -1.
		if (returnData.equalsIgnoreCase(NAK)) {
			result = -1;
		} else {
			try {
				result = Integer.parseInt(returnData.substring(1));
			} catch (Exception e) {
				result = -1;
			}
		}
		return result;
	}

	/**
	 * The setters and queries from here down return null, or do nothing, in this class and send no
	 * command. A null result therefore means no request reached the device.
	 */
	@Override
	public String setBatLowCapacity(int value) throws IOException {
		return null;
	}

	@Override
	public String setBatLowVoltage(double value) throws IOException {
		return null;
	}

	@Override
	public String setBatMinCutOffVol(double value) throws IOException {
		return null;
	}

	@Override
	public String setBatShutdownCapacity(int value) throws IOException {
		return null;
	}

	@Override
	public String setBatShutdownDelay(int value) throws IOException {
		return null;
	}

	@Override
	public String setBatTestStopCapacity(int value) throws IOException {
		return null;
	}

	@Override
	public String setBatTestStopTime(int value) throws IOException {
		return null;
	}

	@Override
	public String setBatTestStopVol(double value) throws IOException {
		return null;
	}

	@Override
	public String setChargingCurrent(int value) throws IOException {
		return null;
	}

	@Override
	public String setConverterModeOutFre(int value) throws IOException {
		return null;
	}

	@Override
	public String setEpoFunction(int value) throws IOException {
		return null;
	}

	@Override
	public String setPeriodSelfTest(int value) throws IOException {
		return null;
	}

	@Override
	public void setSupportBatNum(boolean support) throws IOException {
	}

	@Override
	public String setTotalCapacity(int value) throws IOException {
		return null;
	}

	/**
	 * Returns the ParameterSettings created in initDataBuffer without querying the device.
	 */
	@Override
	public ParameterSettings getParameterSettings() throws IOException {
		return param;
	}

	@Override
	public String turnToBypass() throws IOException {
		return null;
	}

	@Override
	public Date queryBID(String value) throws IOException {
		return null;
	}

	@Override
	public Date queryBMD(String value) throws IOException {
		return null;
	}

	@Override
	public Date querySID(String value) throws IOException {
		return null;
	}

	@Override
	public Date querySMD(String value) throws IOException {
		return null;
	}

	@Override
	public String setBID(String id, Date selectDate) throws IOException {
		return null;
	}

	@Override
	public String setBMD(String id, Date selectDate) throws IOException {
		return null;
	}

	@Override
	public String setSCB(String value) throws IOException {
		return null;
	}

	@Override
	public String setSID(String id, Date selectDate) throws IOException {
		return null;
	}

	@Override
	public String setSMD(String id, Date selectDate) throws IOException {
		return null;
	}

	@Override
	public String querySCB() throws IOException {
		return null;
	}

	@Override
	public String querySPR() throws IOException {
		return null;
	}

	@Override
	public String setBATAH(int value) throws IOException {
		return null;
	}

	@Override
	public String setBaud(int value) throws Exception {
		return null;
	}

	@Override
	public String setCFTD() throws IOException {
		return null;
	}

	@Override
	public String setCHMC(float value) throws IOException {
		return null;
	}

	@Override
	public String setCHTC(int value) throws IOException {
		return null;
	}

	@Override
	public String setCLDL() throws IOException {
		return null;
	}

	@Override
	public String setMADD(int value) throws IOException {
		return null;
	}

	@Override
	public String setPFTD() throws IOException {
		return null;
	}

	@Override
	public String setPLFH(float value) throws IOException {
		return null;
	}

	@Override
	public String setPLFL(float value) throws IOException {
		return null;
	}

	@Override
	public String setPLVH(int value) throws IOException {
		return null;
	}

	@Override
	public String setPLVL(int value) throws IOException {
		return null;
	}

	@Override
	public String setREEP() throws IOException {
		return null;
	}

	@Override
	public String setSBDT(int value) throws IOException {
		return null;
	}

	@Override
	public String setSBHV(float value) throws IOException {
		return null;
	}

	@Override
	public String setSBNV(float value) throws IOException {
		return null;
	}

	@Override
	public String setSBSV(float value) throws IOException {
		return null;
	}

	@Override
	public String setSBTT(int value) throws IOException {
		return null;
	}

	@Override
	public String setSBTV(float value) throws IOException {
		return null;
	}

	@Override
	public String setSIPT(int value1, int value2) throws IOException {
		return null;
	}

	@Override
	public String setSIPV(int value) throws IOException {
		return null;
	}

	@Override
	public String setSOPF(float value) throws IOException {
		return null;
	}

	@Override
	public String setSOPT(int value1, int value2) throws IOException {
		return null;
	}

	@Override
	public String setSSTN(int value1, int value2) throws IOException {
		return null;
	}

	@Override
	public String setSTIME(Date selectDate) throws IOException {
		return null;
	}

	@Override
	public String setSVOL(int value) throws IOException {
		return null;
	}

	@Override
	public String setSABTP(int type, int weekday, int hour, int minute,
			int month, int day) throws IOException {
		return null;
	}

	@Override
	public String setSBLF(int value) throws IOException {
		return null;
	}

	@Override
	public String setSDATE(String id, Date selectDate) throws IOException {
		return null;
	}

	@Override
	public String setSMOD(int value) throws IOException {
		return null;
	}

	@Override
	public String setSOPV(int value) throws IOException {
		return null;
	}

	@Override
	public String setSPWID(int value) throws IOException {
		return null;
	}

	@Override
	public String setSPWIT(int value) throws IOException {
		return null;
	}

	@Override
	public LineVoltage getLine() throws IOException {
		return null;
	}

	@Override
	public Date queryTIME() throws IOException {
		return null;
	}
	
	
	
	/**
	 * 关机
	 * @param delayShutdownTime
	 * @throws IOException
	 */
	public String offSwitchCtrl(String delayShutdownTime) throws IOException {
		// Fills the delay into "S", so ".5" gives "S.5" and "05" gives "S05".
		String command = "Sn".replace("n", delayShutdownTime);
		return excuteCommand(command, true);
	}
	
	/**
	 * 关机来电自检
	 * @param minutes
	 * @throws IOException
	 */
	@Override
	public void offSwitchCtrl(int minutes) throws IOException {
		// The shutdown delay comes from the configuration. The turn-on delay is capped at 9999 and
		// zero-padded to four digits, so a delay "05" with 30 minutes sends "S05R0030".
		String delayShutdownTime = getDelayShutdownTime();

		minutes = minutes > 9999 ? 9999 : minutes;
		DecimalFormat df4 = new DecimalFormat("0000");
		String turnOnDelay = df4.format(minutes);

		String command = "SnRm".replace("n", delayShutdownTime).replace("m",
				turnOnDelay);

		excuteCommand(command, true);
	}

	/**
	 * 关机来电自检
	 * @param delayShutdownTime
	 * @param minutes
	 * @throws IOException
	 */
	public void offSwitchCtrl(String delayShutdownTime,int minutes) throws IOException {
		
		// Same layout as the configured-delay overload, but the caller supplies the delay field,
		// already formatted by getFormatUPSShutdownTime.
		minutes = minutes > 9999 ? 9999 : minutes;
		DecimalFormat df4 = new DecimalFormat("0000");
		String turnOnDelay = df4.format(minutes);
		String command = "SnRm".replace("n", delayShutdownTime).replace("m",
				turnOnDelay);
		
		excuteCommand(command, true);
	}
	

	
	/**
	 * 过温检测关机
	 * 
	 */
	protected void shutdownOverTemperature() {

		// Runs only for one specific customization value; every other build returns at once.
		if (!"ATMUSE".equalsIgnoreCase(MyConstants.Customized)) {
			return;
		}

		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		// 关机来电自检时间,默认时间为30分钟
		int minutes = 30;

		// 发送远程关机消息
		RemoteShutdown remoteShutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(remoteShutdown);
		// The remote over-temperature message depends only on the remote setting, not on local
		// over-temperature shutdown.
		if (remoteShutdown.isOverTemperatureRemoteShutdown()) {
			RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
			processer.sendOverTempRemoteShutdownMsg();
			logger.info("----------Over temperature execute remote shutdown!");
		}

		// 判断是否执行本地过温关机
		if (shutdown.isOverTemperatureShutdown()) {

			// 关机来电自检时间
			minutes = shutdown.getTurnOnUPSdelay();
			
			// 提前关机
			this.runBeforeExcuteFileForOverTemp(shutdown);

			// 执行脚本或程序文件
			logger.info("----------Over temperature execute file begin...");
			executeFile(shutdown);
			logger.info("----------Over temperature execute file end!");
			try {
			       Thread.sleep(shutdown.getExcuteProgramTimeMillis());
			} catch (InterruptedException e) {
			}

			// 关闭UPS
			if (shutdown.isBatModeShutdownUps()) {
				try {
					if (shutdown.isTurnOnUPS()) {
						this.offSwitchCtrl(minutes);
					} else {
						this.offSwitchCtrl();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// 本机关机
			if (!shutdown.isNoShutLocalExecute()) {
				SystemShutdown.shutdown(getDeviceName(), getProtocol()
						.getProtocolID(), getDeviceId());
			}

			// Both flags are reset only when local over-temperature shutdown ran.
			this.isExcuteShutFile = false;
			this.isOverTemperature = false;
		}
	}
	
	
	/**
	 * 提前关机
	 * @param shutdown
	 */
	private void runBeforeExcuteFileForOverTemp(
			Shutdownconfigure shutdown) {
		if (shutdown.isBatModeShutdownUps()) {
			try {
				float shut = shutdown.getExcuteProgramTime()
						+ shutdown.getShutdownTime();
				String delayShutdownTime = getFormatUPSShutdownTime(shut);
				// Restart after the delay is requested only when both over-temperature shutdown
				// and turn-on are enabled; otherwise the plain offSwitchCtrl of the subclass is
				// used.
				if (shutdown.isOverTemperatureShutdown() && shutdown.isTurnOnUPS()) {
					int minutes = shutdown.getTurnOnUPSdelay();
					this.offSwitchCtrl(delayShutdownTime,minutes);
				} else {
					this.offSwitchCtrl();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 格式化UPS关机时间
	 * @param shutdownTime
	 * @return
	 */
	private String getFormatUPSShutdownTime(float shutdownTime) {
		// Uses the same formatting as getDelayShutdownTime but on the given value: 0.5 gives ".5",
		// 5 gives "05" and 12.7 gives "12".
		String delayShutdownTime = "";
		if (shutdownTime < 1) {
			delayShutdownTime += String.valueOf(shutdownTime).substring(1, 3);
		} else {
			if (shutdownTime < 10) {
				delayShutdownTime += "0" + (int) shutdownTime;
			} else {
				delayShutdownTime += String.valueOf((int) shutdownTime);
			}
		} 
		return delayShutdownTime;
	}
}
