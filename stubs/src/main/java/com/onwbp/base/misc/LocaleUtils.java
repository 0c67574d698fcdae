// Stand-in for the host's locale parsing: a language tag ("fr-FR") or its underscore form ("fr_FR"); no key is no locale.
package com.onwbp.base.misc;

import java.util.Locale;

public final class LocaleUtils
{
	public static Locale parseLocale(final String aKey)
	{
		return aKey == null ? null : Locale.forLanguageTag(aKey.replace('_', '-'));
	}
}
