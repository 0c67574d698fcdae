// Stand-in for the host's schema file of a module; a file whose name starts with '_' is reserved.
package com.onwbp.base.schema.definition;

public final class SchemaInModuleName
{
	private final String pathInModule;

	public SchemaInModuleName(final String aPathInModule)
	{
		this.pathInModule = aPathInModule;
	}

	public String getPathInModule()
	{
		return this.pathInModule;
	}

	public boolean isReserved()
	{
		return this.pathInModule.substring(this.pathInModule.lastIndexOf('/') + 1).startsWith("_");
	}
}
