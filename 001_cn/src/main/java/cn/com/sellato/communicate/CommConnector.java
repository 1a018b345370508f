package cn.com.sellato.communicate;

import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.monitor.MonitorProcessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;

/** TODO skeleton */
public class CommConnector {

	private static CommConnector instance = new CommConnector();

	private Map<String, MonitorProcessor> processerMap = new ConcurrentHashMap<String, MonitorProcessor>();

	public static CommConnector getInstance() {
		return instance;
	}

	public Map<String, MonitorProcessor> getProcesserMap() {
		return processerMap;
	}

	public void closeAllProcessers() {
	}

	public UpsInfo conventElement(Element port) {
		return null;
	}

	public void start() {
	}

	public String updateState(String comNames, boolean isStop) {
		return null;
	}
}
