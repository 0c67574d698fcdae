// Stand-in for the host's key of a work item.
package com.valbenia.workflow;

public final class WorkItemKey
{
	private final String id;

	public WorkItemKey(final String anId)
	{
		this.id = anId;
	}

	public String getXPathPredicate()
	{
		return "./id='" + this.id + "'";
	}
}
