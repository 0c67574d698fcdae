// Stand-in for the host's repository constants.
package com.valbenia.instance;

import com.onwbp.base.schema.definition.SchemaName;
import com.valbenia.dma.DmaHomeSpec;

public final class RepositoryConstants
{
	public static boolean isDMASchema(final SchemaName aSchemaName)
	{
		return DmaHomeSpec.SCHEMA_NAME.equals(aSchemaName);
	}
}
