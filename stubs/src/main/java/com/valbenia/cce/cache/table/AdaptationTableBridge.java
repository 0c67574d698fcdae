// Stand-in for the host's table bridge.
package com.valbenia.cce.cache.table;

import com.onwbp.adaptation.AdaptationTable;

public final class AdaptationTableBridge
{
	public static TblTableInTransaction getTableImpl(final AdaptationTable aTable)
	{
		return new TblTableInTransaction();
	}
}
