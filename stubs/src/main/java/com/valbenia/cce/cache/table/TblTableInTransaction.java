// Stand-in for the host's table in a transaction.
package com.valbenia.cce.cache.table;

import com.onwbp.adaptation.AdaptationTable;

public final class TblTableInTransaction
{
	private final AdaptationTable table;

	TblTableInTransaction(final AdaptationTable aTable)
	{
		this.table = aTable;
	}

	public AdaptationTable getTable()
	{
		return this.table;
	}
}
