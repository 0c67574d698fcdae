// Stand-in for the host's parsing of REST values.
package com.valbenia.rest.internal.util;

import com.valbenia.service.Profile;

public final class RESTTypeHelper
{
	/** The inverse of Profile.format(): "Ulogin" is a user, "Rname" a role; null or empty gives null. */
	public static Profile parseProfile(final String aFormatted)
	{
		if (aFormatted == null || aFormatted.length() < 2)
			return null;
		if (aFormatted.charAt(0) != 'U' && aFormatted.charAt(0) != 'R')
			throw new IllegalArgumentException("Not a profile: " + aFormatted);
		return Profile.parse(aFormatted);
	}
}
