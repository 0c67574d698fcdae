// Stand-in for the host's display policy factory.
package com.onwbp.base.text;

import java.util.Locale;

public final class DisplayPolicyFactory
{
	public static DisplayPolicy getPolicyForLocale(final Locale aLocale)
	{
		return new DisplayPolicy(aLocale);
	}
}
