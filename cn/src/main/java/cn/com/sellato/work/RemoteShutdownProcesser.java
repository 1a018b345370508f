/*
 * Sends shutdown commands to the remote hosts stored by SSHInfoDao when the UPS reaches one of
 * four conditions. Each trigger checks the shared 60-second window and fills a fresh
 * RemoteShutdown from properties. Only if its own flag is set does it walk every host, using
 * SSHShutdown for SSH-mode hosts and sendShutdownUDP otherwise. The timestamp is stored only after
 * sending, so a call whose flag is off leaves the window closed. sendShutdownUDP picks TCP or UDP
 * from SystemEnv.useTCPShutdown, both on port 31234.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.UdpClient;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.data.bean.SSHInfo;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.dao.SSHInfoDao;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.SSHShutdown;
import cn.com.sellato.utilities.TCPShutdownClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * All four trigger methods share the static lastSendTime. A call of any of them that sends
 * suppresses all four, across instances, for 60 s.
 */
public class RemoteShutdownProcesser {
	
	/**
	 * Starts at 0, so the first call always passes the check. After a send at time t, a call at
	 * t+60000 ms returns early (<=) and one at t+60001 ms goes ahead.
	 */
	private static  long lastSendTime = 0;
	
	private static Logger logger = Logger.getLogger(RemoteShutdownProcesser.class);
	
	/**
	 * 处理 电池模式下 发送ssh关机命令
	 */
	public void sendRemoteShutdownMsg() {
		//如果上一条命令发送到现在的时间间隔如果小于60秒，那么系统认为现在是正在执行关机命令当中,不在执行此命令。
		if((System.currentTimeMillis() - lastSendTime) <= 60000L){
			return;
		}
		RemoteShutdown shutdown = new RemoteShutdown();
		// A new bean is filled on every call, so property changes take effect on the next trigger.
		PropertiesUtils.wrapProperties(shutdown);
		//如果 某个级别为电池模式 那么发送关机命令。
		if(shutdown.isBatteryMode()){
			SSHInfoDao dao = new SSHInfoDao();
			List<SSHInfo> infos = dao.getSSHInfos();
			// An empty host list sends nothing, yet lastSendTime is still stamped below.
			for(SSHInfo info:infos){
				String ipAddr = info.getIp();
				String user =info.getUser();
				String password =info.getPassword();
				boolean sshmode = info.isSshMode();
				if(sshmode){
					new SSHShutdown(ipAddr,user,password).sendShutdownCommand();
				}else{
					sendShutdownUDP(ipAddr);
				}
			}
			
			// Stamped after the whole loop, so slow SSH sends push the start of the window later.
			lastSendTime = System.currentTimeMillis();
		}
		
	}
	
	
	/**
	 * 处理为 低电池模式下 发送ssh关机命令
	 */
	public void sendLowLevelRemoteShutdownMsg() {
		//如果上一条命令发送到现在的时间间隔如果小于60秒，那么系统认为现在是正在执行关机命令当中,不在执行此命令。
		if((System.currentTimeMillis() - lastSendTime) <= 60000L){
			return;
		}
		RemoteShutdown shutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);
		//如果 某个级别为低电池模式 那么发送关机命令。
		if(shutdown.isBatteryLowLevel()){
			SSHInfoDao dao = new SSHInfoDao();
			List<SSHInfo> infos = dao.getSSHInfos();
			for(SSHInfo info:infos){
				String ipAddr = info.getIp();
				String user =info.getUser();
				String password =info.getPassword();
				boolean sshmode = info.isSshMode();
				if(sshmode){
					new SSHShutdown(ipAddr,user,password).sendShutdownCommand();
				}else{
					sendShutdownUDP(ipAddr);
				}
			}
			
			lastSendTime = System.currentTimeMillis();
		}
		
	}
	
	/**
	 * 处理电池电量小于特定值后发送SSH关机命令
	 */
	public void sendRemoteBatCapShutdownMsg() {
		//如果上一条命令发送到现在的时间间隔如果小于60秒，那么系统认为现在是正在执行关机命令当中,不在执行此命令。
		if((System.currentTimeMillis() - lastSendTime) <= 60000L){
			return;
		}
		RemoteShutdown shutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);
		// Sends through the shared handleSSHShutdown loop rather than an inline copy.
		if(shutdown.isBatCapRemoteShutdown()) {
			handleSSHShutdown();
			lastSendTime = System.currentTimeMillis();
		}
		
	}
	
	/**
	 * 处理温度超出特定值后发送SSH关机命令
	 */
	public void sendOverTempRemoteShutdownMsg() {
		//如果上一条命令发送到现在的时间间隔如果小于60秒，那么系统认为现在是正在执行关机命令当中,不在执行此命令。
		if((System.currentTimeMillis() - lastSendTime) <= 60000L){
			return;
		}
		RemoteShutdown shutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);
		if(shutdown.isOverTemperatureRemoteShutdown()) {
			handleSSHShutdown();
			lastSendTime = System.currentTimeMillis();
		}
		
	}
	
	/**
	 * Same host loop that the first two trigger methods repeat inline; it sets no timestamp
	 * itself.
	 */
	private void handleSSHShutdown() {
		SSHInfoDao dao = new SSHInfoDao();
		List<SSHInfo> infos = dao.getSSHInfos();
		for(SSHInfo info:infos){
			String ipAddr = info.getIp();
			String user =info.getUser();
			String password =info.getPassword();
			boolean sshmode = info.isSshMode();
			if(sshmode){
				new SSHShutdown(ipAddr,user,password).sendShutdownCommand();
			}else{
				sendShutdownUDP(ipAddr);
			}
		}
	}
	
	/**
	 * 通过TCP或UDP的方式发送关机命令
	 */
	public void sendShutdownUDP(String ipAddr) {
		// Read on each call; the TCP command embeds its execute-program value.
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		if(SystemEnv.useTCPShutdown){
			logger.info("====================================TCP======================" + "ipAddr:" + ipAddr + ",    port:" + 31234);
			TCPShutdownClient tcp = new TCPShutdownClient(ipAddr,31234);
			int times = 0;
			String rtnstr = "";
			// Sends at most three times; times is incremented before the test. Replies "FAIL",
			// "FAIL" lead to a third send and then a stop whatever it returns.
			while (true) {
				//命令格式 shutdown#执行程序#true，最多发送3次，直到返回OK
				String cmd = "shutdown#" + shutdown.getExcuteProgram().trim() + "#" + "true";
				rtnstr = tcp.sendAndReceived(cmd);
				if(++times >= 3 || rtnstr.startsWith("OK")){
					break;
				}
			}
		}else{
			logger.info("====================================UDP======================");
			UdpClient udp = null;
			try {
				// One send with no reply check. Errors are printed, and disconnect runs only if
				// the client was created.
				udp = new UdpClient(ipAddr);
				udp.setPort("31234");
				// The payload is "shutdown#" followed by every local IPv4 address, separated by ",".
				udp.send("shutdown#" +  getAllLocalIPAddress());
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(udp != null){
					udp.disconnect();
				}
			}

			
		}
	}
	
	/**
	 * Standalone manual UDP test against a fixed host on port 51222, not the 31234 used above.
	 */
	public static void main(String[] args) {
		UdpClient udp = null;
		try {
			udp = new UdpClient("192.168.164.136");
			udp.setPort("51222");
			udp.send("shutdown#192.168.107.174");
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(udp != null){
				udp.disconnect();
			}
		}
	}
	
	/**
	 * 获取 本机所有的ip地址相关信息
	 */
	private  String getAllLocalIPAddress() {
		// Returns "" when there are no interfaces or lookup throws, since the exception is
		// swallowed. Loopback is not filtered out.
		String ips = "";
		try {
			Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface.getNetworkInterfaces();
			InetAddress ip = null;
			while (allNetInterfaces.hasMoreElements()) {
				NetworkInterface netInterface = allNetInterfaces.nextElement();
				Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					ip = addresses.nextElement();
					if (ip != null && ip instanceof Inet4Address) {
						// The comma goes only between entries: two IPv4 addresses a and b give
						// "a,b".
						ips = ips + (ips.isEmpty() ? "" : ",") + ip.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return ips;
	}
	
	
}
