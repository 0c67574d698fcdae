// Stand-in for the host's cache of the workflow inboxes: each user's work items, computed from the repository's work
// items (the setting workflow.workItems: label:state:profile, separated by ','; the profile a user or a role) and kept
// until flushed.
package com.valbenia.workflow.impl;

import com.onwbp.adaptation.SessionImpl;
import com.onwbp.boot.Settings;
import com.valbenia.instance.Repository;
import com.valbenia.service.Profile;
import com.valbenia.workflow.rest.definition.json.WorkItemsDTO;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WorkflowInboxCounterCache
{
	private static final Map<String, WorkItemsDTO> INBOXES = new ConcurrentHashMap<>();

	public static Integer getPollingPeriodicitySec(final Repository aRepository)
	{
		return Integer.valueOf(Settings.get("workflow.inboxCounter.pollingSec", "30"));
	}

	/** The work items offered to the session's user or to one of its roles. */
	public static WorkItemsDTO getInboxWorkItems(final Repository aRepository, final SessionImpl aSession)
	{
		return INBOXES.computeIfAbsent(aSession.getUserReference().getUserId(), user -> {
			final WorkItemsDTO inbox = new WorkItemsDTO();
			inbox.workItems = new ArrayList<>();
			final String[] items = Settings.get("workflow.workItems", "").split(",");
			for (int i = 0; i < items.length; i++)
			{
				final String[] item = items[i].trim().split(":", 3);
				if (item.length == 3 && aSession.getDirectory().isProfileIncluded(aSession.getUserReference(), Profile.parse(item[2])))
				{
					final WorkItemsDTO.WorkItem workItem = new WorkItemsDTO.WorkItem();
					workItem.key = "workItem" + (i + 1);
					workItem.label = item[0];
					workItem.state = item[1];
					inbox.workItems.add(workItem);
				}
			}
			inbox.count = inbox.workItems.size();
			return inbox;
		});
	}

	public static void flushInboxCounterCache(final String aUserId)
	{
		INBOXES.remove(aUserId);
	}
}
