/*
 * Checks the UpsTree instance's document. The root starts with CURRENT, LAN and INTERNET. Adding
 * the same computer twice under LAN leaves one node. Its COM1_P30 child is found by address and
 * port as protocol P30. removeNetworkUps empties LAN.
 */
package cn.com.sellato.utilities;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class UpsTreeTest {

	/**
	 * Gives the labels of the direct node children in document order, formatted as a list such as
	 * [CURRENT, LAN].
	 */
	private static String labels(Element parent) {
		List<String> labels = new ArrayList<String>();
		for (Element node : parent.elements("node")) {
			labels.add(node.attributeValue("label"));
		}
		return labels.toString();
	}

	@Test
	public void computerIsListedOnceAndItsUpsFoundByPort() throws Exception {
		UpsTree tree = UpsTree.getInstance();
		Element root = tree.getUpsTreeDoc().getRootElement();
		assertEquals("[CURRENT, LAN, INTERNET]", labels(root));
		for (int i = 0; i < 2; i++) {
			Element computer = DocumentHelper.createElement("node").addAttribute("label", "192.0.2.7");
			computer.addElement("node").addAttribute("label", "COM1_P30");
			tree.putComputer(computer, "LAN");
		}
		Element lan = (Element) root.selectSingleNode("node[@label='LAN']");
		assertEquals("[192.0.2.7]", labels(lan));
		assertEquals("P30", tree.getNetworkUps("192.0.2.7", "COM1").getProtocolID());
		tree.removeNetworkUps("LAN");
		assertEquals("[]", labels(lan));
	}
}
