// Stand-in for the host's session event publisher: writes each event to the host's log.
package com.onwbp.adaptation;

import com.onwbp.boot.VM;
import com.valbenia.service.UserReference;

public final class EvbSessionPublisher
{
	private static final EvbSessionPublisher INSTANCE = new EvbSessionPublisher();

	public static EvbSessionPublisher getInstance()
	{
		return INSTANCE;
	}

	public void fireLoginToken(final UserReference aUser, final SessionLayer aSource, final String anIpAddress, final long aStartMillis)
	{
		publish("login", aUser.getUserId(), aSource, anIpAddress, aStartMillis);
	}

	public void fireLogoutToken(final UserReference aUser, final SessionLayer aSource, final String anIpAddress, final long aStartMillis)
	{
		publish("logout", aUser.getUserId(), aSource, anIpAddress, aStartMillis);
	}

	public void fireSessionAuthFailed(final String aLogin, final SessionLayer aSource, final String anIpAddress, final long aMillis)
	{
		publish("authentication failed", aLogin, aSource, anIpAddress, aMillis);
	}

	private void publish(final String anEvent, final String aUser, final SessionLayer aSource, final String anIpAddress, final long aMillis)
	{
		VM.log.info("Session event: " + anEvent + " user [" + aUser + "] source " + aSource + " from " + anIpAddress + " in " + (System.currentTimeMillis() - aMillis) + " ms");
	}
}
