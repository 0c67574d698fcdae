// Stand-in for the host's schema cache: drops a compiled data model so that it is compiled again.
package com.onwbp.base.schema.definition;

public final class SchemaCacheSynchronizer
{
	public static void resetSchemaCompilation(final SchemaCompilationResetSpec aSpec)
	{
		if (aSpec.logger != null)
			aSpec.logger.info("reset");
		aSpec.schemaName.reset();
	}
}
