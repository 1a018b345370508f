/*
 * Runs local OS shutdown or suspend through the ShutdownInterface registered with setShutdownObj.
 * It logs event 7001 or 7002 through EventsHandler, waits 5 s, calls the registered object and
 * then closes every CommConnector processor. A static timestamp keeps calls within 60 s from
 * running it twice.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.utilities.PropertiesUtils;

import java.awt.Toolkit;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 系统关机
 *
 */
public class SystemShutdown {
	private final static Logger logger = Logger.getLogger(SystemShutdown.class);

	/**
	 * While null, shutdown returns before stamping lastExcuteTime, so a call made after
	 * registration still runs.
	 */
	private static ShutdownInterface _shutdownObj=null;
	
	public static void setShutdownObj(ShutdownInterface shutdownObj) {
		_shutdownObj = shutdownObj;
	}

	public static ShutdownInterface getShutdownObj() {
		return _shutdownObj;
	}

	/**
	 * 60秒内不重复执行此命令
	 */
	private static long lastExcuteTime = 0;
	
	/**
	 * 执行系统关机
	 */
	public static void shutdown(String portName,String ptid,String sn){
		// Read before the time check, so it is fetched even for calls that return early.
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		//如果上一条命令发送到现在的时间间隔如果小于60秒，那么系统认为现在是正在执行关机命令当中,不在执行此命令。
		if((System.currentTimeMillis() - lastExcuteTime) <= 60000L){
			return;
		}
		if(_shutdownObj==null) {
			return;
		}
		// 保存 最后一次执行关机命令的时间。
		lastExcuteTime = System.currentTimeMillis();
		
		//如果是系统关机（电脑系统关机）
		if(shutdown.isShutdownMode()){
			EventsHandler.handleEvent(portName,"7001",ptid,sn,MyConstants.IS_OS_MAC);
			// On Linux or Solaris Tomcat is stopped before the 5-second wait.
			if(MyConstants.IS_OS_LINUX || MyConstants.IS_OS_SOLARIS){
				Cmd.stopTomcatServerLinux();
			}
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_shutdownObj.shutdownOS();
		}else{
			EventsHandler.handleEvent(portName,"7002",ptid,sn,MyConstants.IS_OS_MAC);
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_shutdownObj.suspendOS();
		}
		
		//关闭所有串口和USB
		CommConnector.getInstance().closeAllProcessers();
		// Ports close only after shutdownOS or suspendOS has returned.
		logger.info("执行系统关机");
	}

	/**
	 * 取消关机
	 */
	public static void cancelShutdown(){
		// Only Windows aborts a pending shutdown, via "shutdown -a"; on any other OS the call does
		// nothing.
		if(MyConstants.IS_OS_WINDOWS){
			try {  
			    Runtime.getRuntime().exec("cmd /c shutdown -a");  
			} catch (IOException e) {  
			    System.out.println("执行失败");  
			}  
		}else if(MyConstants.IS_OS_LINUX){
			
		}
	}
	
	public static void main(String[] args) {
		// Only sounds a beep.
		Toolkit.getDefaultToolkit().beep();
	}
}
