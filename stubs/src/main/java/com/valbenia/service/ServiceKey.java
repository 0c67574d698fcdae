// Stand-in for the host's service key: a service's name, built in or of a module.
package com.valbenia.service;

public class ServiceKey
{
	public static final ServiceKey MY_PROFILE = ServiceKeyBridge.forBuiltInName("MyProfile");

	private final String name;

	protected ServiceKey(final String aName)
	{
		this.name = aName;
	}

	public String getServiceName()
	{
		return this.name;
	}

	public String format()
	{
		return this.name;
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof ServiceKey && ((ServiceKey) anObject).name.equals(this.name);
	}

	@Override
	public int hashCode()
	{
		return this.name.hashCode();
	}

	@Override
	public String toString()
	{
		return this.name;
	}
}
