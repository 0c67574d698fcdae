// Stand-in for the host's dataset content: field values by path, tables by path, and, for a dataset of a data model,
// its schema, parent and children, owner, documentation and validation summary.
package com.onwbp.adaptation;

import com.onwbp.adaptation.validation.ExtendedValidationSummary;
import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.schema.definition.SchemaName;
import com.onwbp.base.schema.definition.TNode;
import com.onwbp.base.text.bean.LabelDescription;
import com.valbenia.cce.cache.dataset.DstDataset;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.schema.Path;
import com.valbenia.schema.PathAccessException;
import com.valbenia.schema.SchemaNode;
import com.valbenia.schema.Step;
import com.valbenia.service.Profile;
import com.valbenia.service.UserReference;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CfContent implements Adaptation
{
	private final DspDataspace home;
	private final AdaptationReference name;
	private final Map<Path, Object> values = new ConcurrentHashMap<>();
	private final Map<Path, AdaptationTable> tables = new ConcurrentHashMap<>();
	private final DstDataset dataset = new DstDataset(this);
	private final Schema schema;
	private final CfContent parent;
	private final List<CfContent> children = new CopyOnWriteArrayList<>();
	private final Profile owner;
	private LabelDescription documentation = new LabelDescription();
	private ExtendedValidationSummary validationSummary = new ExtendedValidationSummary();
	private final Date timeOfCreation = new Date();
	private Date timeOfLastModification = this.timeOfCreation;
	private UserReference creator;
	private UserReference lastUser;

	/** A dataset of a data model: its tables, its default values, and its links to its parent. */
	public CfContent(final DspDataspace aHome, final AdaptationReference aName, final Schema aSchema, final CfContent aParent, final Profile anOwner, final LabelDescription aDocumentation,
			final UserReference aCreator)
	{
		this.home = aHome;
		this.name = aName;
		this.creator = aCreator;
		this.lastUser = aCreator;
		this.schema = aSchema;
		this.parent = aParent;
		this.owner = anOwner;
		if (aDocumentation != null)
			this.documentation = aDocumentation;
		if (aParent != null)
			aParent.children.add(this);
		if (aSchema.getRootTNode() != null)
			initialize(aSchema.getRootTNode());
	}

	private void initialize(final TNode aNode)
	{
		for (final TNode child : aNode.getChildren())
		{
			if (child.isTableNode())
				createTable(child.getPathInAdaptation(), child.getPrimaryKeys().get(0));
			else if (child.isComplex())
				initialize(child);
			else if (child.getDefaultValue() != null)
				setValue(child.getPathInAdaptation(), parseValue(child, child.getDefaultValue()));
		}
	}

	private static Object parseValue(final TNode aField, final String aText)
	{
		switch (aField.getType().getSimpleTypeName())
		{
			case "boolean": return Boolean.valueOf(aText);
			case "int": return Integer.valueOf(aText);
			case "integer": return new BigInteger(aText);
			case "decimal": return new BigDecimal(aText);
			case "date": return LocalDate.parse(aText);
			case "dateTime": return LocalDateTime.parse(aText);
			case "time": return LocalTime.parse(aText);
			default: return aText;
		}
	}

	private static boolean isOfType(final TNode aField, final Object aValue)
	{
		switch (aField.getType().getSimpleTypeName())
		{
			case "boolean": return aValue instanceof Boolean;
			case "int": return aValue instanceof Integer;
			case "integer": return aValue instanceof Integer || aValue instanceof Long || aValue instanceof BigInteger;
			case "decimal": return aValue instanceof Number;
			case "date": return aValue instanceof LocalDate;
			case "dateTime": return aValue instanceof LocalDateTime;
			case "time": return aValue instanceof LocalTime;
			default: return aValue instanceof String;
		}
	}

	/**
	 * Validates the values and records against the data model: a mandatory field without value, or a value of another
	 * type, is an error. A dataset of a data model with errors stays unvalidated.
	 */
	public void validate()
	{
		if (this.schema.hasErrors())
			return;
		final ExtendedValidationSummary summary = new ExtendedValidationSummary();
		validate(this.schema.getRootTNode(), this, summary);
		summary.setValidated();
		this.validationSummary = summary;
	}

	private void validate(final TNode aNode, final Adaptation aContainer, final ExtendedValidationSummary aSummary)
	{
		for (final TNode child : aNode.getChildren())
		{
			if (child.isTableNode())
			{
				for (final Adaptation record : getTable(child.getPathInAdaptation()).selectAll())
					for (final TNode field : child.getChildren())
						check(field, record.get(Path.parse("./" + field.getPathLastKey().format())), aSummary);
			}
			else if (child.isComplex())
				validate(child, aContainer, aSummary);
			else
				check(child, aContainer.get(child.getPathInAdaptation()), aSummary);
		}
	}

	private static void check(final TNode aField, final Object aValue, final ExtendedValidationSummary aSummary)
	{
		if (aValue == null ? aField.getMinOccurs() > 0 : aField.getType().isSimpleType() && !isOfType(aField, aValue))
			aSummary.addError();
	}

	/** Copies the values and the records of another dataset of the same data model. */
	void copyContentFrom(final CfContent aSource)
	{
		this.values.putAll(aSource.values);
		aSource.tables.forEach((path, table) -> this.tables.put(path, table.copyFor(this)));
		validate();
	}

	public DstDataset getDataset()
	{
		return this.dataset;
	}

	public DspDataspace getHome()
	{
		return this.home;
	}

	public Schema getSchema()
	{
		return this.schema;
	}

	@Override
	public SchemaName getSchemaLocation()
	{
		return this.schema.getSchemaName();
	}

	/** A dataset whose data model has compilation errors. */
	@Override
	public boolean hasSevereError()
	{
		return this.schema.hasErrors();
	}

	public ExtendedValidationSummary getValidationSummary()
	{
		return this.validationSummary;
	}

	public CfContent getParentContent()
	{
		return this.parent;
	}

	public List<CfContent> getChildren()
	{
		return new ArrayList<>(this.children);
	}

	public boolean hasChildren()
	{
		return !this.children.isEmpty();
	}

	public void removeChild(final CfContent aChild)
	{
		this.children.remove(aChild);
	}

	public Profile getOwner()
	{
		return this.owner;
	}

	public LabelDescription getDocumentation()
	{
		return this.documentation;
	}

	public SchemaNode getNode(final Path aPath)
	{
		final TNode node = getTNode(aPath);
		if (node == null)
			throw new PathAccessException("No node " + aPath.format() + " in dataset " + this.name);
		return node;
	}

	/** The node at this path from the top node, whether the path is absolute or not; null when there is none. */
	public TNode getTNode(final Path aPath)
	{
		return this.schema.getTopNode().getNode(aPath);
	}

	/** The node of the dataset's root element. */
	@Override
	public SchemaNode getSchemaNode()
	{
		return this.schema.getRootTNode();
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

	/** A change of the dataset's content by this user, now. */
	public void touch(final UserReference aUser)
	{
		this.lastUser = aUser;
		this.timeOfLastModification = new Date();
		this.home.touch();
	}

	@Override
	public AdaptationName getAdaptationName()
	{
		return this.name;
	}

	@Override
	public AdaptationReference getDatasetReference()
	{
		return this.name;
	}

	@Override
	public String getLabelOrName(final Locale aLocale)
	{
		final LabelDescription.LocalizedDocumentation documentation = this.documentation.get(aLocale);
		return documentation == null || documentation.getLabel() == null || documentation.getLabel().isEmpty() ? this.name.getStringName() : documentation.getLabel();
	}

	@Override
	public String getDescription(final Locale aLocale)
	{
		final LabelDescription.LocalizedDocumentation documentation = this.documentation.get(aLocale);
		return documentation == null ? null : documentation.getDescription();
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

	public java.util.Collection<AdaptationTable> getTables()
	{
		return this.tables.values();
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
