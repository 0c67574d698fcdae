// Stand-in for the host's mail message.
package com.onwbp.base.service;

import java.util.ArrayList;
import java.util.List;

public final class MailMessage
{
	private String sender;
	private final List<String> recipientsTO = new ArrayList<>();
	private String subject;
	private String bodyText;
	private String logPrefix;
	private boolean html;

	public void setMailSender(final String aSender)
	{
		this.sender = aSender;
	}

	public void addMailRecipientTO(final String aRecipient)
	{
		this.recipientsTO.add(aRecipient);
	}

	public void setMailSubject(final String aSubject)
	{
		this.subject = aSubject;
	}

	public void setMailBodyText(final String aBodyText)
	{
		this.bodyText = aBodyText;
	}

	public void setLogPrefix(final String aLogPrefix)
	{
		this.logPrefix = aLogPrefix;
	}

	public void setHTML(final boolean isHTML)
	{
		this.html = isHTML;
	}

	public List<String> getMailRecipientsTO()
	{
		return this.recipientsTO;
	}

	public String getMailBodyText()
	{
		return this.bodyText;
	}

	@Override
	public String toString()
	{
		return this.logPrefix + "from " + this.sender + " to " + this.recipientsTO + (this.html ? " (HTML)" : "") + ": " + this.subject + System.lineSeparator() + this.bodyText;
	}
}
