// Stand-in for the host's data model assistant: its own data model and its dedicated dataspace.
package com.valbenia.dma;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.CfRepository;
import com.onwbp.base.schema.definition.SchemaName;
import com.valbenia.instance.HomeKey;
import com.valbenia.instance.Repository;
import com.valbenia.service.OperationException;

public final class DmaHomeSpec
{
	public static final SchemaName SCHEMA_NAME = SchemaName.forSchemaLocation(null, DmaHomeSpec.class.getResource("/host/models/dataModel.xsd").toString());
	public static final HomeKey BRANCH = HomeKey.forBranchName("dataModels");

	public static AdaptationHome getOrCreateDMABranch(final Repository aRepository) throws OperationException
	{
		return ((CfRepository) aRepository).createHome(BRANCH);
	}
}
