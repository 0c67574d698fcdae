// Stand-in for the host's cache of the workflow inbox counters.
package com.valbenia.workflow.impl;

import com.onwbp.boot.Settings;
import com.valbenia.instance.Repository;

public final class WorkflowInboxCounterCache
{
	public static Integer getPollingPeriodicitySec(final Repository aRepository)
	{
		return Integer.valueOf(Settings.get("workflow.inboxCounter.pollingSec", "30"));
	}
}
