// Stand-in for the host's index of message bundles: the alias of a bundle is its simple class name.
package com.valbenia.i18n;

public final class AllMessages
{
	/** The alias of a bundle of the host's messages; null for another bundle. */
	public static String getBundleAlias(final String aBundleName)
	{
		return aBundleName.startsWith("com.valbenia.i18n.") ? aBundleName.substring(aBundleName.lastIndexOf('.') + 1) : null;
	}
}
