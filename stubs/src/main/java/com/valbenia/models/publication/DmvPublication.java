// Stand-in for the host's published data model: a schema file of the publications folder, versioned by xs:schema/@version.
package com.valbenia.models.publication;

public final class DmvPublication
{
	private final String name;
	private final String dataModelVersion;

	DmvPublication(final String aName, final String aDataModelVersion)
	{
		this.name = aName;
		this.dataModelVersion = aDataModelVersion;
	}

	public String getName()
	{
		return this.name;
	}

	/** Null for a publication that has no version yet. */
	public String getDataModelVersion()
	{
		return this.dataModelVersion;
	}
}
