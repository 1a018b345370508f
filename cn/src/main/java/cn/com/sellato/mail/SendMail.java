/*
 * Builds and sends a multipart MIME message with JavaMail. The constructor writes SMTP settings
 * into the JVM system properties and creates the message and its empty multipart; callers then set
 * auth, credentials, subject, body, attachments, sender and recipients in any order. sendout must
 * come last: it attaches the multipart, opens a new Session from the same properties and sends to
 * every recipient. Because the properties object is System.getProperties(), the host, TLS and auth
 * settings are shared by the whole JVM.
 */
package cn.com.sellato.mail;

import java.security.Security;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

public class SendMail {

	private static final Logger logger=Logger.getLogger(SendMail.class);
	private MimeMessage mimeMsg; // MIME邮件对象
	private String username = ""; // smtp认证用户名和密码
	private String password = "";

	/**
	 * Used in sendout as the connect port; stays 25 unless a non-zero port is given.
	 */
	private int port = 25;
	private Session session; // 邮件会话对象
	private Properties props; // 系统属性
	private Multipart mp; // Multipart对象,邮件内容,标题,附件等内容均添加到其中后再生成MimeMessage对象

	public SendMail(String smtp, int port,boolean useTls) {
		setSmtpHostPort(smtp, port,useTls);
		
		createMimeMessage();
	}

	public void setSmtpHostPort(String hostName, int port,boolean useTls) {
		logger.info("设置系统属性：mail.smtp.host = " + hostName);
		if (props == null)
			props = System.getProperties(); // 获得系统属性对象
		props.put("mail.transport.protocol", "smtp");
		props.put("mail.smtp.host", hostName); // 设置SMTP主机

		if (port != 0)
			this.port = port;
		// Boolean concatenation gives the string "true" or "false".
		props.put("mail.smtp.starttls.enable", useTls+"");
		

	}

	public void createMimeMessage() {
		logger.info("准备获取邮件会话对象！");
		
		// The message is bound to this default session, while sendout connects through a separate
		// session built from the same props.
		session = Session.getDefaultInstance(props, null);
	
		
		logger.info("准备创建MIME邮件对象！");
		mimeMsg = new MimeMessage(session);
		mp = new MimeMultipart();
	}

	/**
	 * 设置SMTP是否需要验证
	 * 
	 * @param need
	 */
	public void setNeedAuth(boolean need) {
		logger.info("设置smtp身份认证：mail.smtp.auth = " + need);
		if (props == null)
			props = System.getProperties();

		// Because sendout builds its session from props, this takes effect even when called after
		// the constructor.
		if (need) {
			props.put("mail.smtp.auth", "true");
		} else {
			props.put("mail.smtp.auth", "false");
		}
	}

	/**
	 * 设置smtp认证用户名和密码
	 * 
	 * @param name
	 * @param pass
	 */
	public void setNamePass(String name, String pass) {
		// Both default to empty strings and are passed as-is to transport.connect in sendout.
		username = name;
		password = pass;
	}

	public void setSubject(String mailSubject) throws MessagingException {
		logger.info("设置邮件主题！");
		mimeMsg.setSubject(mailSubject);
	}

	/**
	 * 用来设置邮件的正文
	 * 
	 * @param mailBody
	 */
	public void setBody(String mailBody) throws MessagingException {
		BodyPart bp = new MimeBodyPart();
		// Concatenating with "" turns a null body into the text "null"; each call adds a further
		// part instead of replacing the previous one.
		bp.setContent("" + mailBody, "text/html;charset=UTF-8");
		mp.addBodyPart(bp);
	}

	/**
	 * 增加附件
	 * 
	 * @param filename
	 */
	public void addFileAffix(String filename) throws MessagingException {
		logger.info("增加邮件附件：" + filename);
		BodyPart bp = new MimeBodyPart();
		FileDataSource fileds = new FileDataSource(filename);
		bp.setDataHandler(new DataHandler(fileds));
		// FileDataSource gives the bare file name without its directory, so that is what the
		// receiver sees.
		bp.setFileName(fileds.getName());
		mp.addBodyPart(bp);
	}

	public void setFrom(String from) throws AddressException,
			MessagingException {
		logger.info("设置发信人！");
		mimeMsg.setFrom(new InternetAddress(from)); // 设置发信人
	}

	public void setTo(String to) throws AddressException, MessagingException {
		if (to == null)
			throw new MessagingException();
		// InternetAddress.parse accepts a comma-separated list, and setRecipients replaces any
		// earlier TO list.
		mimeMsg.setRecipients(Message.RecipientType.TO,
				InternetAddress.parse(to));
	}

	public void setCopyTo(String copyto) throws AddressException,
			MessagingException {
		// A null list fails with a MessagingException that has no message.
		if (copyto == null)
			throw new MessagingException();
		mimeMsg.setRecipients(Message.RecipientType.CC,
				InternetAddress.parse(copyto));
	}

	/**
	 * 发送邮件
	 * 
	 * @throws MessagingException
	 */
	public  void sendout() throws MessagingException
	 {
		
		 
		    // Parts added after this call are not included, so body and attachments must be set
		    // first.
		    mimeMsg.setContent(mp);
			mimeMsg.saveChanges();
			logger.info("正在发送邮件....");
			
			// The SSL provider is registered again on every send.
			Security.addProvider(new com.sun.net.ssl.internal.ssl.Provider());
		    Session mailSession = Session.getInstance(props, null);
		    mailSession.setDebug(true);
		    Transport transport = mailSession.getTransport("smtp");
		    try {
		    	// Host comes from props and port from the field, so both setSmtpHostPort and
		    	// setNamePass values are used here.
		    	transport.connect((String)props.get("mail.smtp.host"), port, username, password);
		    	transport.sendMessage(mimeMsg, mimeMsg.getAllRecipients());
		    	logger.info("发送邮件成功！");
		    } finally {
		    	// Closing in finally releases the connection even when connect or send throws.
		    	transport.close();
		    }
		 }

}
