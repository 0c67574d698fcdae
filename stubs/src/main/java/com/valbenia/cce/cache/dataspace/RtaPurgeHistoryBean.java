// Stand-in for the host's mark of a dataspace for history purge: by whom (a formatted profile) and when, each possibly unknown.
package com.valbenia.cce.cache.dataspace;

import java.util.Date;

public final class RtaPurgeHistoryBean
{
	private final String profile;
	private final Date timestamp;

	RtaPurgeHistoryBean(final String aProfile, final Date aTimestamp)
	{
		this.profile = aProfile;
		this.timestamp = aTimestamp;
	}

	public String getProfile()
	{
		return this.profile;
	}

	public Date getTimestamp()
	{
		return this.timestamp;
	}
}
