// Stand-in for the host's path step: one name.
package com.valbenia.schema;

public final class Step
{
	private final String name;

	Step(final String aName)
	{
		this.name = aName;
	}

	public String format()
	{
		return this.name;
	}

	@Override
	public boolean equals(final Object anObject)
	{
		return anObject instanceof Step && ((Step) anObject).name.equals(this.name);
	}

	@Override
	public int hashCode()
	{
		return this.name.hashCode();
	}
}
