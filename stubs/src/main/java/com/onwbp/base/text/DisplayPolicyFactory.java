// Stand-in for the host's display policy factory.
package com.onwbp.base.text;

import com.onwbp.adaptation.SessionImpl;
import com.valbenia.service.Session;

import java.util.Locale;

public final class DisplayPolicyFactory
{
	public static DisplayPolicyImpl getPolicyForSession(final Session aSession)
	{
		return new DisplayPolicyImpl((SessionImpl) aSession);
	}

	public static DisplayPolicyImpl getPolicyForLocale(final Locale aLocale)
	{
		return new DisplayPolicyImpl(aLocale);
	}
}
