/*
 * Declares sending one message to one receiver; the boolean reports success.
 */
package cn.com.sellato.mail;

import cn.com.sellato.data.bean.EmailInfo;

public abstract class EmailUtil {

	public abstract boolean send(EmailInfo mail, String receiver, String subject, String content);
}
