// Stand-in for the host's dataset content: field values by path and tables by path.
package com.onwbp.adaptation;

import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.schema.Path;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CfContent implements Adaptation
{
	private final DspDataspace home;
	private final AdaptationName name;
	private final Map<Path, Object> values = new ConcurrentHashMap<>();
	private final Map<Path, AdaptationTable> tables = new ConcurrentHashMap<>();

	public CfContent(final DspDataspace aHome, final AdaptationName aName)
	{
		this.home = aHome;
		this.name = aName;
	}

	public DspDataspace getHome()
	{
		return this.home;
	}

	@Override
	public AdaptationName getAdaptationName()
	{
		return this.name;
	}

	@Override
	public Object get(final Path aPath)
	{
		return this.values.get(aPath);
	}

	/** Sets the value of a field; null clears it. */
	public void setValue(final Path aPath, final Object aValue)
	{
		if (aValue == null)
			this.values.remove(aPath);
		else
			this.values.put(aPath, aValue);
	}

	@Override
	public AdaptationTable getTable(final Path aPath)
	{
		return this.tables.get(aPath);
	}

	public AdaptationTable createTable(final Path aPath, final Path aPrimaryKeyField)
	{
		return this.tables.computeIfAbsent(aPath, path -> new AdaptationTable(this, path, aPrimaryKeyField));
	}

	@Override
	public String toXPathExpression()
	{
		return null;
	}
}
