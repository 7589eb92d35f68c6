package com.jalmevik.pmc.android;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain-text message over SMTP, logged in as the user. The host is Gmail's unless the
 * system properties mail.smtp.host and mail.smtp.port point it elsewhere.
 */
public class GMailSender extends Authenticator
{
	private final String user, password;

	public GMailSender(String user, String password)
	{
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(user, password);
	}

	/** recipients is a comma-separated list of addresses. */
	public void sendMail(String subject, String body, String sender, String recipients) throws Exception
	{
		Properties props = new Properties();
		// Read at each send, so changed system properties apply to the next message.
		props.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
		props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
		props.setProperty("mail.smtp.auth", "true");
		props.setProperty("mail.smtp.starttls.enable", "true");
		// A fresh Session, not the shared default, so these properties apply; this object supplies
		// the login that auth requires.
		MimeMessage message = new MimeMessage(Session.getInstance(props, this));
		message.setFrom(new InternetAddress(sender));
		// An empty list parses to no addresses, and Transport.send then throws.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject);
		message.setText(body);
		Transport.send(message);
	}
}
