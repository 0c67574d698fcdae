// Stand-in for the host's dataspace interface.
package com.onwbp.adaptation;

import com.valbenia.instance.HomeKey;

public interface AdaptationHome
{
	HomeKey getKey();

	Adaptation findAdaptationOrNull(AdaptationName aName);

	boolean isOpen();

	String getLabelOrName(java.util.Locale aLocale);

	String getDescription(java.util.Locale aLocale);

	java.util.Date getCreationDate();

	java.util.Date getTerminationDate();

	/** Null when the host created it. */
	com.valbenia.service.UserReference getCreator();

	default boolean isBranch()
	{
		return getKey().isBranch();
	}

	/** A snapshot of a dataspace. */
	default boolean isVersion()
	{
		return !isBranch();
	}
}
