// Stand-in for the host's name of a user interface event.
package com.onwbp.core.fsm;

public final class EventName
{
	private final String name;

	public EventName(final String aName)
	{
		this.name = aName;
	}

	public String getString()
	{
		return this.name;
	}
}
