// Stand-in for the host's table: the records of a dataset's table, by primary key.
package com.onwbp.adaptation;

import com.valbenia.schema.Path;
import com.valbenia.service.OperationException;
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

	/** A copy of a record's values. */
	public synchronized Map<Path, Object> getValues(final Adaptation aRecord)
	{
		return new LinkedHashMap<>(((Record) aRecord).values);
	}

	/** The record whose name is this one; null when there is none. */
	public synchronized Adaptation findByName(final AdaptationName aName)
	{
		for (final Record record : this.records.values())
			if (record.getAdaptationName().equals(aName))
				return record;
		return null;
	}

	/** Creates a record; its primary key must be free. */
	public synchronized void create(final Map<Path, Object> someValues) throws OperationException
	{
		final Object key = someValues.get(this.primaryKeyField);
		if (key == null || this.records.containsKey(key.toString()))
			throw new OperationException("The primary key '" + key + "' of " + this.tablePath.format() + " is missing or already used.");
		write(key.toString(), someValues);
		revalidate();
	}

	public synchronized void modify(final Adaptation aRecord, final Map<Path, Object> someValues)
	{
		write(((Record) aRecord).primaryKey, someValues);
		revalidate();
	}

	public synchronized void delete(final Adaptation aRecord)
	{
		this.records.remove(((Record) aRecord).primaryKey);
		revalidate();
	}

	private void revalidate()
	{
		if (this.container instanceof CfContent)
			((CfContent) this.container).validate();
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

		/** Unique in the dataspace: the dataset's name, the table's path and the primary key. */
		@Override
		public AdaptationName getAdaptationName()
		{
			return AdaptationName.forName(container.getAdaptationName().getStringName() + tablePath.format() + "[" + this.primaryKey + "]");
		}

		@Override
		public AdaptationHome getHome()
		{
			return container.getHome();
		}

		@Override
		public AdaptationTable getTable()
		{
			return AdaptationTable.this;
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
