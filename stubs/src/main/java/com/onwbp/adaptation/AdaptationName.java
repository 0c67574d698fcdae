// Stand-in for the host's dataset name.
package com.onwbp.adaptation;

public class AdaptationName
{
	private final String name;

	protected AdaptationName(final String aName)
	{
		this.name = aName;
	}

	public static AdaptationName forName(final String aName)
	{
		return new AdaptationName(aName);
	}

	public String getStringName()
	{
		return this.name;
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof AdaptationName && ((AdaptationName) anObject).name.equals(this.name);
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
