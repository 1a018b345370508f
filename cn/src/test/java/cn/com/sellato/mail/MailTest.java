/*
 * Sends mail to a GreenMail SMTP server on port 3025 with one account that needs a login, started
 * and stopped around each test, and checks what it received through MailUtil and SendMail.
 */
package cn.com.sellato.mail;

import static org.junit.Assert.*;

import cn.com.sellato.data.bean.EmailInfo;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class MailTest {

	GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);

	@Before
	public void start() {
		greenMail.setUser("ups@localhost", "ups", "secret");
		greenMail.start();
	}

	@After
	public void stop() {
		greenMail.stop();
	}

	/**
	 * Connection details for that server; only the password varies, so a wrong one tests a refused
	 * login.
	 */
	private EmailInfo info(String password) {
		EmailInfo info = new EmailInfo();
		info.setSmtp("localhost");
		info.setPort(3025);
		info.setSender("ups@localhost");
		info.setAccount("ups");
		info.setPassword(password);
		info.setNeedAuth(true);
		return info;
	}

	@Test
	public void mailUtilSendsToEachReceiver() throws Exception {
		// Receivers are given as one comma-separated string; GreenMail stores one message per
		// receiver, hence two.
		assertTrue(new MailUtil().send(info("secret"), "a@localhost,b@localhost", "Battery low", "UPS on battery"));
		MimeMessage[] got = greenMail.getReceivedMessages();
		assertEquals(2, got.length);
		assertEquals("Battery low", got[0].getSubject());
		assertTrue(GreenMailUtil.getBody(got[1]).contains("UPS on battery"));
	}

	@Test
	public void mailUtilFalseOnRefusedLogin() {
		// A refused login makes send return false instead of throwing, and nothing is delivered.
		assertFalse(new MailUtil().send(info("wrong"), "a@localhost", "s", "c"));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void sendMailWithAttachmentAndCc() throws Exception {
		File file = File.createTempFile("report", ".txt");
		Files.write(file.toPath(), "load 40%".getBytes());
		SendMail mail = new SendMail("localhost", 3025, false);
		mail.setNeedAuth(true);
		mail.setNamePass("ups", "secret");
		mail.setSubject("Report");
		mail.setBody("<b>UPS report</b>");
		mail.addFileAffix(file.getPath());
		mail.setFrom("ups@localhost");
		mail.setTo("a@localhost");
		mail.setCopyTo("c@localhost");
		mail.sendout();
		// One message reaches the To receiver and one the Cc receiver, so two are stored.
		assertEquals(2, greenMail.getReceivedMessages().length);
		MimeMessage got = greenMail.getReceivedMessages()[0];
		assertEquals("Report", got.getSubject());
		assertEquals("c@localhost", got.getRecipients(RecipientType.CC)[0].toString());
		Multipart mp = (Multipart) got.getContent();
		// The HTML body is the first part and the attached file the second, named after the file.
		assertEquals("<b>UPS report</b>", mp.getBodyPart(0).getContent());
		Part affix = mp.getBodyPart(1);
		assertEquals(file.getName(), affix.getFileName());
		assertEquals("load 40%", GreenMailUtil.getBody(affix));
	}
}
