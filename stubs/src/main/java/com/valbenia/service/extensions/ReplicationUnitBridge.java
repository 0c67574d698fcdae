// Stand-in for the host's replication units.
package com.valbenia.service.extensions;

import com.onwbp.adaptation.CfContent;

import java.util.List;

public final class ReplicationUnitBridge
{
	/** The replication units of the dataset's model that are refreshed on demand. */
	public static List<String> getReplicationUnitNamesForRefreshOnDemand(final CfContent aDataset)
	{
		return aDataset.getSchema().getReplicationUnitsOnDemand();
	}
}
