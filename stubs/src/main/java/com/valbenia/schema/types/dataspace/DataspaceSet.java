// Stand-in for the host's dataspace set.
package com.valbenia.schema.types.dataspace;

public final class DataspaceSet
{
	public enum DataspaceType
	{
		ALL
	}
}
