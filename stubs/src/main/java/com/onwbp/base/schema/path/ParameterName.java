// Stand-in for the host's name of an HTTP parameter.
package com.onwbp.base.schema.path;

public final class ParameterName
{
	private final String name;

	private ParameterName(final String aName)
	{
		this.name = aName;
	}

	public static ParameterName forName(final String aName)
	{
		return new ParameterName(aName);
	}

	public String getName()
	{
		return this.name;
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof ParameterName && ((ParameterName) anObject).name.equals(this.name);
	}

	@Override
	public int hashCode()
	{
		return this.name.hashCode();
	}
}
