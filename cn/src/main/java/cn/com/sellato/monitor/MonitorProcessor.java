/*
 * Declares everything the server asks of one monitored UPS, so callers work the same way whatever
 * protocol the device speaks. queryUpsInfo is the poll that refreshes the state which getters such
 * as getIdentity and getWorkInfo return. The many set and query methods exchange data with the
 * device and return its reply or a value made from it. Most declare IOException, which is how a
 * failed exchange reaches the caller. P30MonitorProcessor, through AbstractMonitorProcessor, is
 * one implementation.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.RatingInfo;
import cn.com.sellato.data.bean.SnmpEnvInfo;
import cn.com.sellato.data.bean.UpsIdentity;
import cn.com.sellato.data.bean.WorkInfo;

import java.io.IOException;
import java.util.Date;

/**
 * What the server asks of a monitored UPS, whatever its protocol.
 */
public interface MonitorProcessor {

	/**
	 * One poll of the device. P30MonitorProcessor fills identity and workInfo from its replies and
	 * starts the battery, capacity and temperature shutdown actions. It throws IOException on a
	 * refused or missing reply.
	 */
	void queryUpsInfo() throws IOException;

	/**
	 * P30MonitorProcessor sends "C" and returns the raw reply.
	 */
	String cancelSwitchCtrl() throws IOException;

	String getDeviceId();

	boolean closed();

	BatteryNumber getBatteryNumber();

	/**
	 * BuyInfo is the row type that BatteryWarnDao maps from buy_info; setBuyInfo replaces the held
	 * one.
	 */
	BuyInfo getBuyInfo();

	void setBuyInfo(BuyInfo info);

	/**
	 * Unlike most setters these return a boolean; in P30MonitorProcessor it is whether the reply
	 * equals ACK, ignoring case.
	 */
	boolean setPGR(String value) throws IOException;

	boolean setPBT(String value) throws IOException;

	/**
	 * P30MonitorProcessor returns the reply minus its first character, or null when there is no
	 * reply.
	 */
	String queryQGR() throws IOException;

	String queryQBT() throws IOException;

	UpsIdentity getIdentity();

	RatingInfo getRatingInfo();

	/**
	 * This is the data that P30MonitorProcessor's queryUpsInfo writes into.
	 * RecordDao.addDataRecord takes a WorkInfo and stores its fields as one data_record row.
	 */
	WorkInfo getWorkInfo();

	IProtocol getProtocol();

	SnmpEnvInfo getSnmpInfo();

	Bypass getBypass();

	HighEfficiencyVoltage getHighEfficiencyVoltage();

	/**
	 * There are two forms. In P30MonitorProcessor this one sends "S" plus its shutdown delay;
	 * offSwitchCtrl(int minutes) at the end takes a minutes count instead.
	 */
	String offSwitchCtrl() throws IOException;

	String onSwitchCtrlOntime() throws IOException;

	String cancelBatteryTest() throws IOException;

	String offOutletCtrl(String group) throws IOException;

	String onOutletCtrl(String group) throws IOException;

	String setCapability(String x, boolean isEnable) throws IOException;

	String setBypassLowVoltage(int value) throws IOException;

	String setBatgn(int value) throws IOException;

	String setBatn(int value) throws IOException;

	String setBypassHighFrequency(float value) throws IOException;

	String setBypassHighVoltage(int value) throws IOException;

	String setBypassLowFrequency(float value) throws IOException;

	String setFreh(float value) throws IOException;

	String setFrel(float value) throws IOException;

	String setPPD(String value) throws IOException;

	String setHeh(int value) throws IOException;

	String setHel(int value) throws IOException;

	String setOutputSocketDelayTime(String outlet, int value) throws IOException;

	String setDefault() throws IOException;

	BatLowVoltage getBatLow() throws IOException;

	boolean setBatLow(int value) throws IOException;

	int getOutputSocketDelayTime(String socketNum) throws IOException;

	PhaseAngle getPPD() throws IOException;

	/**
	 * Declares no exception, unlike its neighbours. P30MonitorProcessor calls it on the first poll
	 * that finds the utility failed.
	 */
	void shutdownOnBatteryMode();

	/**
	 * Three overloads with different argument shapes: the first two declare no checked exception,
	 * while the third throws IOException. P30MonitorProcessor sends every command through the
	 * first, with isResponse true.
	 */
	String excuteCommand(String command, boolean isResponse);

	String excuteCommand(String oid, String value, int dataType);

	String excuteCommand(int address, short value) throws IOException;

	String getDeviceName();

	void close();

	String rectifierInverterCtrl(int unit) throws IOException;

	String setBatMaxBakTime(int value) throws IOException;

	int getBatMaxBakTime() throws IOException;

	String setBatLowCapacity(int value) throws IOException;

	String setBatLowVoltage(double value) throws IOException;

	String setBatMinCutOffVol(double value) throws IOException;

	String setBatShutdownCapacity(int value) throws IOException;

	String setBatShutdownDelay(int value) throws IOException;

	String setBatTestStopCapacity(int value) throws IOException;

	String setBatTestStopTime(int value) throws IOException;

	String setBatTestStopVol(double value) throws IOException;

	String setChargingCurrent(int value) throws IOException;

	String setConverterModeOutFre(int value) throws IOException;

	String setEpoFunction(int value) throws IOException;

	String setPeriodSelfTest(int value) throws IOException;

	void setSupportBatNum(boolean support) throws IOException;

	String setTotalCapacity(int value) throws IOException;

	ParameterSettings getParameterSettings() throws IOException;

	String turnToBypass() throws IOException;

	/**
	 * The four query methods return a Date, and the four matching set methods take an id and a
	 * Date.
	 */
	Date queryBID(String value) throws IOException;

	Date queryBMD(String value) throws IOException;

	Date querySID(String value) throws IOException;

	Date querySMD(String value) throws IOException;

	String setBID(String id, Date selectDate) throws IOException;

	String setBMD(String id, Date selectDate) throws IOException;

	String setSCB(String value) throws IOException;

	String setSID(String id, Date selectDate) throws IOException;

	String setSMD(String id, Date selectDate) throws IOException;

	String querySCB() throws IOException;

	String querySPR() throws IOException;

	String setBATAH(int value) throws IOException;

	/**
	 * Declares Exception rather than IOException, so callers must catch the wider type.
	 */
	String setBaud(int value) throws Exception;

	String setCFTD() throws IOException;

	String setCHMC(float value) throws IOException;

	String setCHTC(int value) throws IOException;

	String setCLDL() throws IOException;

	String setMADD(int value) throws IOException;

	String setPFTD() throws IOException;

	String setPLFH(float value) throws IOException;

	String setPLFL(float value) throws IOException;

	String setPLVH(int value) throws IOException;

	String setPLVL(int value) throws IOException;

	String setREEP() throws IOException;

	String setSBDT(int value) throws IOException;

	String setSBHV(float value) throws IOException;

	String setSBNV(float value) throws IOException;

	String setSBSV(float value) throws IOException;

	String setSBTT(int value) throws IOException;

	String setSBTV(float value) throws IOException;

	String setSIPT(int value1, int value2) throws IOException;

	String setSIPV(int value) throws IOException;

	String setSOPF(float value) throws IOException;

	String setSOPT(int value1, int value2) throws IOException;

	String setSSTN(int value1, int value2) throws IOException;

	String setSTIME(Date selectDate) throws IOException;

	String setSVOL(int value) throws IOException;

	String setSABTP(int type, int weekday, int hour, int minute, int month, int day) throws IOException;

	String setSBLF(int value) throws IOException;

	String setSDATE(String id, Date selectDate) throws IOException;

	String setSMOD(int value) throws IOException;

	String setSOPV(int value) throws IOException;

	String setSPWID(int value) throws IOException;

	String setSPWIT(int value) throws IOException;

	LineVoltage getLine() throws IOException;

	Date queryTIME() throws IOException;

	void offSwitchCtrl(int minutes) throws IOException;
}
