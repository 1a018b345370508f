/*
 * Sends one HTML e-mail through Apache Commons Email using the server, port, security flags and
 * credentials held in an EmailInfo bean. send turns those settings into an HtmlEmail, adds each
 * comma-separated receiver, sends, and reports success as true or false, while main is a sample
 * run.
 */
package cn.com.sellato.mail;

import cn.com.sellato.data.bean.EmailInfo;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.log4j.Logger;

public class MailUtil extends EmailUtil {

	protected final Logger logger = Logger.getLogger(getClass());
	public static final String ENCODEING = "UTF-8";

	/**
	 * 发送邮件
	 * 
	 * @param mail
	 */
	@Override
	public boolean send(EmailInfo mail, String receiver, String subject,
			String content) {
		// A new HtmlEmail is built on every call, so no settings carry over between sends.
		HtmlEmail email = new HtmlEmail();

		try {
			
			// The body is set the same way in both branches; only the SSL-on-connect flag differs.
			if(mail.isEnableSSL()){
				email.setSSLOnConnect(true);
				email.setMsg(content);
			} else {
				email.setSSLOnConnect(false);
				email.setMsg(content);
			}
			
			// STARTTLS is either both enabled and required, or both off.
			if(mail.isEnableTLS()){
				email.setStartTLSEnabled(true);
				email.setStartTLSRequired(true);
			} else {
				email.setStartTLSEnabled(false);
				email.setStartTLSRequired(false);
			}
			
			System.out.println("============MailUtil=======" + "isEnableTLS:" + mail.isEnableTLS() + ",  isEnableSSL:" + mail.isEnableSSL() );
			
			email.setHostName(mail.getSmtp());
			email.setSmtpPort(mail.getPort());
			email.setCharset(ENCODEING);
			

			// "a@x,b@y" splits into two addTo calls; a null receiver throws NullPointerException,
			// which the catch below does not handle.
			for (String rcv : receiver.split(",")) {
				email.addTo(rcv);
			}
			// The account is passed as the display name beside the sender address.
			email.setFrom(mail.getSender(), mail.getAccount());
			if (mail.getNeedAuth())
				email.setAuthentication(mail.getAccount(), mail.getPassword());
			email.setSubject(subject);
			email.send();
			if (logger.isDebugEnabled()) {
				logger.debug(mail.getSender() + " 发送邮件到 " + receiver);
				logger.debug("发送邮件内容： " + content);
			}

			return true;

		} catch (EmailException e) {
			// Only EmailException is caught and turned into false; other runtime exceptions still
			// reach the caller.
			e.printStackTrace();
			logger.info(mail.getSender() + " 发送邮件到 " + receiver + " 失败");
			return false;
		}

	}
	
	
    /**
     * Builds a sample account using STARTTLS on port 587 with authentication, then sends through
     * send.
     */
    public static void main(String[] args) {

    	
    	EmailInfo mail=new EmailInfo();
    	mail.setSmtp("smtp.sina.com");
    	mail.setPort(587);
    	mail.setSender("sender@mail.example");
    	mail.setRecievers("receiver1@mail.example,receiver2@mail.example");
    	mail.setAccount("sender@mail.example");
    	mail.setPassword("PASSWORD_PLACEHOLDER");
    	mail.setNeedAuth(true);
    	mail.setEnableSSL(false);
    	mail.setEnableTLS(true);
    	String subject="测试163邮件发送";
    	String message="测试测试测试测试测试测试测试测试测试测试测试测试测试587";
    	new MailUtil().send(mail, mail.getRecievers(), subject, message);
    	
	}
}
