// Stand-in for the host's workflow repository: its settings.
package com.valbenia.workflow.impl;

import com.onwbp.boot.Settings;
import com.valbenia.instance.Repository;

public final class WorkflowRepository
{
	public static WorkflowRepository getRepository(final Repository aRepository)
	{
		return new WorkflowRepository();
	}

	/** Seconds between two refreshes of the inbox counter in the user interface; null when unset. */
	public Integer getInboxCounterRefreshPeriodicityOnUI()
	{
		final String value = Settings.get("workflow.inboxCounter.refreshSec", null);
		return value == null ? null : Integer.valueOf(value);
	}
}
