// Stand-in for the host's group of user services.
package com.valbenia.ui.service.definition;

import com.valbenia.service.ServiceGroupKey;

public final class UsdGroup
{
	private final ServiceGroupKey key;
	private final String label;

	public UsdGroup(final ServiceGroupKey aKey, final String aLabel)
	{
		this.key = aKey;
		this.label = aLabel;
	}

	public ServiceGroupKey getKey()
	{
		return this.key;
	}

	public String getLabel()
	{
		return this.label;
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof UsdGroup && ((UsdGroup) anObject).key.equals(this.key);
	}

	@Override
	public int hashCode()
	{
		return this.key.hashCode();
	}
}
