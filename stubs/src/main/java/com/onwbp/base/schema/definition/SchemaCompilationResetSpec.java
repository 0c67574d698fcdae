// Stand-in for the host's request to compile a data model again.
package com.onwbp.base.schema.definition;

import com.onwbp.base.misc.Logger;
import com.valbenia.instance.Repository;

public final class SchemaCompilationResetSpec
{
	final SchemaName schemaName;
	Logger logger;

	public SchemaCompilationResetSpec(final SchemaName aSchemaName, final Repository aRepository)
	{
		this.schemaName = aSchemaName;
	}

	public void setLogger(final Logger aLogger)
	{
		this.logger = aLogger;
	}
}
