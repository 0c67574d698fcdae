// Stand-in for the host's table: the records of a dataset's table, by primary key, with who made and changed them when.
package com.onwbp.adaptation;

import com.onwbp.base.schema.definition.TNode;
import com.onwbp.base.text.Severity;
import com.onwbp.base.text.UserMessage;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.OperationException;
import com.valbenia.service.UserReference;
import com.valbenia.service.ValidationReport;

import java.util.ArrayList;
import java.util.Date;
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

	/** Creates, or sets the values of, the record of this primary key, as the system. */
	public synchronized Adaptation write(final String aPrimaryKey, final Map<Path, Object> aValues)
	{
		return write(aPrimaryKey, aValues, null);
	}

	/** Creates, or sets the values of, the record of this primary key, as this user (the system when null). */
	public synchronized Adaptation write(final String aPrimaryKey, final Map<Path, Object> aValues, final UserReference aUser)
	{
		final UserReference user = aUser != null ? aUser : SessionImpl.createSessionForSystem(null).getUserReference();
		final Record existing = this.records.get(aPrimaryKey);
		final Record record = new Record(aPrimaryKey, new LinkedHashMap<>(aValues), existing == null ? new Date() : existing.timeOfCreation, existing == null ? user : existing.creator, user);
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
	public synchronized void create(final Map<Path, Object> someValues, final UserReference aUser) throws OperationException
	{
		final Object key = someValues.get(this.primaryKeyField);
		if (key == null || this.records.containsKey(key.toString()))
			throw new OperationException("The primary key '" + key + "' of " + this.tablePath.format() + " is missing or already used.");
		write(key.toString(), someValues, aUser);
		changed(aUser);
	}

	public synchronized void modify(final Adaptation aRecord, final Map<Path, Object> someValues, final UserReference aUser)
	{
		write(((Record) aRecord).primaryKey, someValues, aUser);
		changed(aUser);
	}

	public synchronized void delete(final Adaptation aRecord, final UserReference aUser)
	{
		this.records.remove(((Record) aRecord).primaryKey);
		changed(aUser);
	}

	private void changed(final UserReference aUser)
	{
		if (this.container instanceof CfContent)
		{
			((CfContent) this.container).validate();
			((CfContent) this.container).touch(aUser);
		}
	}

	/** An error for each field of a record that breaks a rule of the model: a mandatory field without value. */
	public synchronized ValidationReport getValidationReport(final Object aSpecification)
	{
		final ValidationReport report = new ValidationReport();
		final TNode table = (TNode) getTableNode();
		for (final Record record : this.records.values())
			for (final TNode field : table.getChildren())
				if (field.getType().isSimpleType() && field.getMinOccurs() > 0 && record.get(Path.parse("./" + field.getPathLastKey().format())) == null)
					report.add(Severity.ERROR, UserMessage.createError("The record '" + record.primaryKey + "' has no value for the mandatory field '" + field.getPathLastKey().format() + "'."),
							new CfNodeRef(this.tablePath));
		return report;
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
		private final Date timeOfCreation;
		private final Date timeOfLastModification = new Date();
		private final UserReference creator;
		private final UserReference lastUser;

		private Record(final String aPrimaryKey, final Map<Path, Object> aValues, final Date aTimeOfCreation, final UserReference aCreator, final UserReference aLastUser)
		{
			this.primaryKey = aPrimaryKey;
			this.values = aValues;
			this.timeOfCreation = aTimeOfCreation;
			this.creator = aCreator;
			this.lastUser = aLastUser;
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
		public SchemaNode getSchemaNode()
		{
			return getTableNode();
		}

		@Override
		public Date getTimeOfCreation()
		{
			return this.timeOfCreation;
		}

		@Override
		public Date getTimeOfLastModification()
		{
			return this.timeOfLastModification;
		}

		@Override
		public UserReference getCreator()
		{
			return this.creator;
		}

		@Override
		public UserReference getLastUser()
		{
			return this.lastUser;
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
