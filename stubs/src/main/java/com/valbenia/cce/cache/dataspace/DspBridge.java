// Stand-in for the host's dataspace bridge.
package com.valbenia.cce.cache.dataspace;

public final class DspBridge
{
	/** This stand-in keeps no history records, so none is left after marking. */
	public static int getNbHvRecordsAfterMarkingForHistoryPurge(final DspDataspace aDataspace)
	{
		return 0;
	}
}
