// Stand-in for the host's values of a record to create or modify.
package com.valbenia.service;

import com.onwbp.adaptation.AdaptationTable;
import com.valbenia.schema.Path;

import java.util.HashMap;
import java.util.Map;

public final class ValueContextForUpdate
{
	private final AdaptationTable table;
	private final Map<Path, Object> values;

	public ValueContextForUpdate(final AdaptationTable aTable, final Map<Path, Object> someValues)
	{
		this.table = aTable;
		this.values = new HashMap<>(someValues);
	}

	public void setValue(final Object aValue, final Path aPath)
	{
		this.values.put(aPath, aValue);
	}

	AdaptationTable getTable()
	{
		return this.table;
	}

	Map<Path, Object> getValues()
	{
		return this.values;
	}
}
