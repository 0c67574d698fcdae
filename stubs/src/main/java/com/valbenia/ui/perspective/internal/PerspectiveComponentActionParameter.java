// Stand-in for the host's typed parameter of a component action.
package com.valbenia.ui.perspective.internal;

public final class PerspectiveComponentActionParameter
{
	public enum Type
	{
		DOUBLE, BOOLEAN, STRING
	}

	private final String name;
	private final Type type;
	private final String rawValue;

	PerspectiveComponentActionParameter(final String aName, final Type aType, final String aRawValue)
	{
		this.name = aName;
		this.type = aType;
		this.rawValue = aRawValue;
	}

	public String getName()
	{
		return this.name;
	}

	public Type getType()
	{
		return this.type;
	}

	public String getRawValue()
	{
		return this.rawValue;
	}
}
