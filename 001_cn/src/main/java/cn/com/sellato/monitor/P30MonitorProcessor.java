package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

import java.io.IOException;

/** TODO skeleton */
public class P30MonitorProcessor extends AbstractMonitorProcessor {

	public P30MonitorProcessor(CommunicateHandlerInterface handler, IProtocol protocol) {
		super(handler, protocol);
	}

	@Override
	public void queryUpsInfo() throws IOException {
	}

	@Override
	public String cancelSwitchCtrl() throws IOException {
		return null;
	}

	@Override
	public String offSwitchCtrl() throws IOException {
		return null;
	}

	@Override
	public boolean setPGR(String value) throws IOException {
		return false;
	}

	@Override
	public boolean setPBT(String value) throws IOException {
		return false;
	}

	@Override
	public String queryQGR() throws IOException {
		return null;
	}

	@Override
	public String queryQBT() throws IOException {
		return null;
	}
}
