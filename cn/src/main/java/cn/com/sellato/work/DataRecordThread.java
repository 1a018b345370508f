package cn.com.sellato.work;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.utilities.PropertiesUtils;

/**
 * 定时获取配置的Raw Data 使用线程实现
 *
 */
public class DataRecordThread extends Thread {

	@Override
	public void run() {
		int count=0;
		while(!SystemEnv.stopping) {
			try {
				// The interval is in seconds and is reread every pass; 0 means 60. Every pass sleeps
				// one second. With 60: one start, then 60 one-second sleeps, then the next start.
				int intevalTime=PropertiesUtils.getGlobalConfig().getDataRecordInterval();
				if(intevalTime==0) {
					intevalTime=60;
				}
				if(count==0) {
					RecordHandler handler=new RecordHandler();
					handler.start();
				}
				sleep(1000);
				++count;
				if(count>=intevalTime) {
					count=0;
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Incremented once, when the loop ends on SystemEnv.stopping.
		SystemEnv.stoped++;
	}
}
