// Stand-in for the host's service group key.
package com.valbenia.service;

public final class ServiceGroupKey
{
	public static final ServiceGroupKey EBX_SERVICES_WITHOUT_GROUP = new ServiceGroupKey("@builtIn");
	public static final ServiceGroupKey CUSTOM_SERVICES_WITHOUT_GROUP = new ServiceGroupKey("@custom");

	private final String name;

	public ServiceGroupKey(final String aName)
	{
		this.name = aName;
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof ServiceGroupKey && ((ServiceGroupKey) anObject).name.equals(this.name);
	}

	@Override
	public int hashCode()
	{
		return this.name.hashCode();
	}
}
