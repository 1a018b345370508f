/*
 * Keeps one process-wide dom4j document of UPS ports grouped under the CURRENT, LAN and INTERNET
 * nodes, plus a map from "computer-portPrefix" keys to UpsInfo objects. putComputer grafts a
 * computer element into a group, replacing any earlier one with the same label, and records its
 * ports for getNetworkUps; removeNetworkUps empties a group. When showLocalUPS is on,
 * getUpsTreeDoc rebuilds the CURRENT subtree from CommConnector's processor map on each call. It
 * then returns the document field itself, so callers see later changes.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.monitor.MonitorProcessor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Singleton holding a dom4j tree of UPS nodes. The root gets the LAN and INTERNET group nodes,
 * and the CURRENT node only when showLocalUPS is true.
 */
public class UpsTree {
	/**
	 * Built eagerly when the class loads, so Config must already answer showLocalUPS at that
	 * point.
	 */
	private static UpsTree upsTree = new UpsTree();
	private Document upsTreeDoc;
	/**
	 * Key is the computer label, "-", and the port label cut before its first "_"; port "COM1_5"
	 * on computer "hostA" is stored as "hostA-COM1".
	 */
	private Map<String,UpsInfo> networkUps = new HashMap<String,UpsInfo>();
	/**
	 * Labels of every computer passed to putComputer; removeNetworkUps does not remove them, and
	 * the getter hands out this live set.
	 */
	private Set<String> computerAddrs = new HashSet<String>();
	private UpsTree(){
		upsTreeDoc = DocumentHelper.createDocument();
		Element root = upsTreeDoc.addElement("root");
		//是否显示本地UPS
		if(Config.getBoolean("showLocalUPS")){
			// The group nodes are looked up by label through XPath.
			root.addElement("node").addAttribute("label", "CURRENT").addAttribute("bool", "lan");
		}
		root.addElement("node").addAttribute("label", "LAN").addAttribute("bool", "lan");
		root.addElement("node").addAttribute("label", "INTERNET").addAttribute("bool", "lan");
	}
	/**
	 * Drops every child of CURRENT, then adds one node for the local host and one port node under
	 * it per processor. selectSingleNode gives null when CURRENT is absent, so this only runs
	 * under showLocalUPS.
	 */
	private synchronized void refreshLocalPort(){
		Element localEle = (Element)upsTreeDoc.selectSingleNode("//node[@label='CURRENT']");
		Iterator<Element> iter = localEle.elementIterator();
		while(iter.hasNext()){
			localEle.remove(iter.next());
		}
		Element localHostEle = localEle.addElement("node")
		.addAttribute("label", SystemEnv.getLocalHostName())
		.addAttribute("bool", "computer");
		Map<String,MonitorProcessor> upsMaps = CommConnector.getInstance().getProcesserMap();
		for(MonitorProcessor processer:upsMaps.values()){
			// Labels use deviceName_protocolID, the same underscore form that putComputer splits
			// on for network ports.
			localHostEle.addElement("node")
			.addAttribute("label", processer.getDeviceName()+"_"+processer.getProtocol().getProtocolID())
			.addAttribute("bool", "port");
		}
	}
	
	public static UpsTree getInstance() {
		return upsTree;
	}
	public Document getUpsTreeDoc() throws UnknownHostException {
		if(Config.getBoolean("showLocalUPS")){
			refreshLocalPort();
		}
		return upsTreeDoc;
	}
	/**
	 * 根据计算机 ip和端口名称确定唯一UPS;
	 */
	public UpsInfo getNetworkUps(String computerLabel,String portName){
		// The port name must be the prefix before "_", as stored by putComputer; returns null when
		// no entry matches.
		return networkUps.get(computerLabel+"-"+portName);
	}
	public synchronized void putComputer(Element computerEle,String networkType){
		
		String ipAddr = computerEle.attributeValue("label");
		// A computer reporting the local host address is neither stored nor added to the tree.
		if(SystemEnv.getLocalHostAddress().equals(ipAddr)){
			return;
		}
		List<Element> portEles = computerEle.elements("node");
		//保存UPS
		for(Element portEle:portEles){
			UpsInfo upsInfo = CommConnector.getInstance().conventElement(portEle);
			String portName = portEle.attributeValue("label");
			// A port label with no "_" makes indexOf return -1, and substring then throws.
			networkUps.put(ipAddr+"-"+portName.substring(0,portName.indexOf("_")), upsInfo);
		}
		//构建ups树
		Element networkEle = (Element)upsTreeDoc.selectSingleNode("//node[@label='"+networkType+"']");
		//删除旧节点
		List<Element> computEles = networkEle.elements("node");
		for(Element ele:computEles){
			String addr = ele.attributeValue("label");
			if(ipAddr.equals(addr)){
				networkEle.remove(ele);
			}
		}
		//添加新节点
		networkEle.add(computerEle);
		// Recorded only after the element is in the tree.
		computerAddrs.add(ipAddr);
		
	}
	/**
	 * Clears only the tree; networkUps entries and computerAddrs remain.
	 */
	public void removeNetworkUps(String networkType){
		Element networkEle = (Element)upsTreeDoc.selectSingleNode("//node[@label='"+networkType+"']");
		//删除旧节点
		List<Element> computerEles = networkEle.elements("node");
		for(Element ele:computerEles){
			networkEle.remove(ele);
		}
	}
	
	
	public Set<String> getComputerAddrs() {
		return computerAddrs;
	}
	/**
	 * Standalone check that prints the reverse-lookup host name of a fixed address.
	 */
	public static void main(String[] args) {
		try {
			InetAddress ip=InetAddress.getByAddress(new byte[]{(byte)192,(byte)168,(byte)104,(byte)103});
			System.out.println("ip:" + ip.getHostName());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
}
