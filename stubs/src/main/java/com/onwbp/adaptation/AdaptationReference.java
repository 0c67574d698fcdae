// Stand-in for the host's persistent dataset name.
package com.onwbp.adaptation;

public final class AdaptationReference extends AdaptationName
{
	private AdaptationReference(final String aName)
	{
		super(aName);
	}

	public static AdaptationReference forPersistentName(final String aName)
	{
		return new AdaptationReference(aName);
	}
}
