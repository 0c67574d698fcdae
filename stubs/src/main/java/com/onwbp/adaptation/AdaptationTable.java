// Stand-in for the host's table: the records of a dataset's table, by primary key.
package com.onwbp.adaptation;

import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AdaptationTable
{
	private final Adaptation container;
	private final Path tablePath;
	private final Path primaryKeyField;
	private final Map<String, Record> records = new LinkedHashMap<>();

	public AdaptationTable(final Adaptation aContainer, final Path aTablePath, final Path aPrimaryKeyField)
	{
		this.container = aContainer;
		this.tablePath = aTablePath;
		this.primaryKeyField = aPrimaryKeyField;
	}

	/** The table's node in its dataset's data model. */
	public SchemaNode getTableNode()
	{
		return ((CfContent) this.container).getTNode(this.tablePath);
	}

	public Adaptation getContainerAdaptation()
	{
		return this.container;
	}

	public synchronized Adaptation lookupAdaptationByPrimaryKey(final PrimaryKey aPrimaryKey)
	{
		return this.records.get(aPrimaryKey.format());
	}

	public synchronized List<Adaptation> selectAll()
	{
		return new ArrayList<>(this.records.values());
	}

	/** Creates or replaces the record of this primary key with these values. */
	public synchronized Adaptation write(final String aPrimaryKey, final Map<Path, Object> aValues)
	{
		final Record record = new Record(aPrimaryKey, new LinkedHashMap<>(aValues));
		this.records.put(aPrimaryKey, record);
		return record;
	}

	/** A copy of this table's records for another dataset. */
	synchronized AdaptationTable copyFor(final Adaptation aContainer)
	{
		final AdaptationTable copy = new AdaptationTable(aContainer, this.tablePath, this.primaryKeyField);
		this.records.forEach((key, record) -> copy.write(key, record.values));
		return copy;
	}

	private final class Record implements Adaptation
	{
		private final String primaryKey;
		private final Map<Path, Object> values;

		private Record(final String aPrimaryKey, final Map<Path, Object> aValues)
		{
			this.primaryKey = aPrimaryKey;
			this.values = aValues;
		}

		@Override
		public AdaptationName getAdaptationName()
		{
			return container.getAdaptationName();
		}

		@Override
		public Object get(final Path aPath)
		{
			return this.values.get(aPath);
		}

		@Override
		public AdaptationTable getTable(final Path aPath)
		{
			return null;
		}

		@Override
		public AdaptationReference getDatasetReference()
		{
			return container.getDatasetReference();
		}

		@Override
		public String getLabelOrName(final Locale aLocale)
		{
			return this.primaryKey;
		}

		@Override
		public String getDescription(final Locale aLocale)
		{
			return null;
		}

		@Override
		public String toXPathExpression()
		{
			return tablePath.format() + "[" + primaryKeyField.format() + "=\"" + this.primaryKey + "\"]";
		}

		@Override
		public String toString()
		{
			return toXPathExpression();
		}
	}
}
