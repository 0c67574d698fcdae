// Stand-in for the host's message of a data model's bundle.
package com.onwbp.base.text;

public class UserMessageRefXML extends UserMessageRef
{
	private final String bundleBaseName;
	private final String messageKey;

	public UserMessageRefXML(final String aBundleBaseName, final String aMessageKey)
	{
		super(aBundleBaseName, aMessageKey);
		this.bundleBaseName = aBundleBaseName;
		this.messageKey = aMessageKey;
	}

	public String getMessageKey()
	{
		return this.messageKey;
	}

	public String getBundleBaseName()
	{
		return this.bundleBaseName;
	}

	public ClassLoader getClassLoader()
	{
		return UserMessageRefXML.class.getClassLoader();
	}
}
