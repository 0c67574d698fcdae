// Stand-in for the host's functions of a table: history (appinfo <history profile="P"/>) and replication (the model's
// replication unit).
package com.valbenia.cce.cache.table;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.base.schema.definition.TNode;
import com.onwbp.base.text.UserMessage;
import com.valbenia.schema.Path;

import java.util.List;

public final class CfTableFunction
{
	private final TNode table;

	public CfTableFunction(final TNode aTable)
	{
		this.table = aTable;
	}

	public boolean isHistoryActivated()
	{
		return this.table.getHistoryProfile() != null;
	}

	/** History is kept in every dataspace but snapshots. */
	public boolean isHistoryActivatedForAdaptationHome(final AdaptationHome aHome)
	{
		return isHistoryActivated() && aHome.isBranch();
	}

	public String getHistoryProfile()
	{
		return this.table.getHistoryProfile();
	}

	/** The name of the history table in the database: H_ followed by the table's path. */
	public String getDatabaseTableNameForHistorization()
	{
		return "H" + getTablePath().format().replace('/', '_').toUpperCase(java.util.Locale.ROOT);
	}

	public String getDatabaseTableNameForHistorizationForAggregatedList(final TNode aList)
	{
		return null;
	}

	public boolean isReplicationDefined()
	{
		return !this.table.getSchema().getReplicationUnitsOnDemand().isEmpty();
	}

	public Path getTablePath()
	{
		return this.table.getPathInAdaptation();
	}

	public List<UserMessage> getReplicationInfo(final TblTableInTransaction aTable)
	{
		return getReplicationInfo(getTablePath(), aTable);
	}

	public List<UserMessage> getReplicationInfo(final Path aPath, final TblTableInTransaction aTable)
	{
		return this.table.getSchema().getReplicationUnitsOnDemand().stream().map(unit -> UserMessage.createInfo("Replicated in the unit '" + unit + "', refreshed on demand")).toList();
	}
}
