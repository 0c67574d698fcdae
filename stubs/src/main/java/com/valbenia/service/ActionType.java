// Stand-in for the host's kinds of built-in action.
package com.valbenia.service;

public final class ActionType
{
	private static final ActionType DATASET_DELETE = new ActionType("delete");

	private final String name;

	private ActionType(final String aName)
	{
		this.name = aName;
	}

	public static ActionType getDataSetDelete()
	{
		return DATASET_DELETE;
	}

	@Override
	public String toString()
	{
		return this.name;
	}
}
