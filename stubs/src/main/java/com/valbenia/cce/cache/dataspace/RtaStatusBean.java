// Stand-in for the host's status of a dataspace: who changed it last, and its history purge.
package com.valbenia.cce.cache.dataspace;

import com.valbenia.service.Profile;

public final class RtaStatusBean
{
	private Profile statusProfile;
	private RtaPurgeHistoryBean historyPurge;

	/** Null when no one has changed the status. */
	public Profile getStatusProfile()
	{
		return this.statusProfile;
	}

	void setStatusProfile(final Profile aProfile)
	{
		this.statusProfile = aProfile;
	}

	/** Null when the dataspace is not marked for a history purge. */
	public RtaPurgeHistoryBean getHistoryPurge()
	{
		return this.historyPurge;
	}

	public void markForHistoryPurge(final String aProfile, final java.util.Date aTimestamp)
	{
		this.historyPurge = new RtaPurgeHistoryBean(aProfile, aTimestamp);
	}
}
