// Stand-in for the host's JSON of a user's inbox: the count and the work items.
package com.valbenia.workflow.rest.definition.json;

import java.util.List;

public final class WorkItemsDTO
{
	public int count;
	public List<WorkItem> workItems;

	public static final class WorkItem
	{
		public String key;
		public String label;
		public String state;
	}
}
