// Stand-in for the host's dataspace interface.
package com.onwbp.adaptation;

import com.valbenia.instance.HomeKey;

public interface AdaptationHome
{
	HomeKey getKey();

	Adaptation findAdaptationOrNull(AdaptationName aName);

	boolean isOpen();
}
