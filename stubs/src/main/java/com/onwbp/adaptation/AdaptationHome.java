// Stand-in for the host's dataspace interface.
package com.onwbp.adaptation;

import com.valbenia.instance.HomeKey;

public interface AdaptationHome
{
	HomeKey getKey();

	Adaptation findAdaptationOrNull(AdaptationName aName);

	boolean isOpen();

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
