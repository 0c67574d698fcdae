// Stand-in for the host's facet of a field: a constraint with its description.
package com.valbenia.schema.info;

public final class SchemaFacet
{
	private final String description;

	public SchemaFacet(final String aDescription)
	{
		this.description = aDescription;
	}

	public String getDescription()
	{
		return this.description;
	}
}
