// Stand-in for the host's compiled schema node: the top node, a group, a table or a field of a data model.
package com.onwbp.base.schema.definition;

import com.onwbp.base.schema.scripting.ScriptFunctionGeneric;
import com.onwbp.base.text.FormattingPolicy;
import com.onwbp.base.text.OFormat;
import com.onwbp.base.text.Severity;
import com.onwbp.base.text.UserMessage;
import com.valbenia.cce.cache.table.CfTableFunction;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;
import com.valbenia.schema.Step;
import com.valbenia.schema.info.AssociationLink;
import com.valbenia.schema.info.SchemaFacet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TNode implements SchemaNode
{
	final Schema schema;
	final TNode parent;
	final Path path;
	Type type = Type.COMPLEX;
	int minOccurs = 1;
	int maxOccurs = 1;
	boolean isTable;
	List<Path> primaryKeys = new ArrayList<>();
	String category;
	boolean isHidden;
	boolean isExpanded;
	String defaultValue;
	final List<SchemaFacet> facets = new ArrayList<>();
	boolean isAutoIncrement;
	String computationXPath;
	Path inheritedFrom;
	String historyProfile;
	final Map<Locale, String[]> documentation = new LinkedHashMap<>();
	final List<TNodeChild> children = new ArrayList<>();

	TNode(final Schema aSchema, final TNode aParent, final Path aPath)
	{
		this.schema = aSchema;
		this.parent = aParent;
		this.path = aPath;
	}

	public Schema getSchema()
	{
		return this.schema;
	}

	public TNode getParent()
	{
		return this.parent;
	}

	public TNodeChild[] getChildren()
	{
		return this.children.toArray(new TNodeChild[0]);
	}

	@Override
	public SchemaNode[] getNodeChildren()
	{
		return getChildren();
	}

	@Override
	public TNode getNode(final Path aPath, final boolean isValueDescendantAllowed, final boolean isLogged)
	{
		return getNode(aPath);
	}

	/** From the top node when the path is absolute, else from this node; null when there is none. */
	public TNode getTNodeOrNull(final Path aPath)
	{
		if (aPath.format().startsWith("/"))
			return getNode(aPath);
		TNode node = this;
		for (final Step step : aPath.getSteps())
			node = node == null ? null : node.getChild(step);
		return node;
	}

	public TNode getTNodeRootForInstance()
	{
		return this.schema.getRootTNode();
	}

	@Override
	public Iterator<SchemaFacet> getFacets()
	{
		return this.facets.iterator();
	}

	/** The format of the field's type for the locale. */
	public OFormat lookupFormat(final Locale aLocale)
	{
		return new FormattingPolicy(aLocale).getFormat(this.type.getSimpleTypeName());
	}

	public UserMessage getLabel()
	{
		return localized(true);
	}

	public UserMessage getDescription()
	{
		return localized(false);
	}

	private UserMessage localized(final boolean isLabel)
	{
		return new UserMessage(Severity.INFO)
		{
			@Override
			public String formatMessage(final Locale aLocale)
			{
				return isLabel ? getLabel(aLocale) : getDescription(aLocale);
			}
		};
	}

	/** A field under a table. */
	public boolean isTerminalValueDescendant()
	{
		return this.parent != null && (this.parent.isTable || this.parent.isTerminalValueDescendant());
	}

	/** A field of a table that its primary key names. */
	public boolean isPrimaryKey()
	{
		return this.parent != null && this.parent.isTable && this.parent.primaryKeys.contains(Path.parse("./" + getPathLastKey().format()));
	}

	public boolean isAutoIncrement()
	{
		return this.isAutoIncrement;
	}

	public boolean isAggregatedList()
	{
		return isList();
	}

	/** This stand-in's models select no records of other tables. */
	public boolean isSelectNode()
	{
		return false;
	}

	/** This stand-in's models declare no associations. */
	public boolean isAssociationNode()
	{
		return false;
	}

	/** This stand-in's models link no node to another. */
	public boolean isLinkedNode()
	{
		return false;
	}

	public boolean isReplicationDisabled()
	{
		return false;
	}

	public AssociationLink getSelector()
	{
		return null;
	}

	public AssociationLink getAssociationLink()
	{
		return null;
	}

	/** No foreign keys in this stand-in's models. */
	public Object getFacetOnTableReference()
	{
		return null;
	}

	public Object getFacetOResource()
	{
		return null;
	}

	/** A computed field: appinfo <function xpath="..."/>. */
	public boolean isValueFunction()
	{
		return this.computationXPath != null;
	}

	public Object getValueFunction()
	{
		return this.computationXPath == null ? null : new ScriptFunctionGeneric(this.computationXPath);
	}

	public Object getComputationRuleWithDependencies()
	{
		return null;
	}

	/** A field inheriting the value of another: appinfo <inherit from="/path"/>; null otherwise. */
	public InheritanceSpec getInheritanceSpec()
	{
		final TNode source = this.inheritedFrom == null ? null : getNode(this.inheritedFrom);
		return source == null ? null : new InheritanceSpec(source);
	}

	/** A table's functions; null for another node. */
	public CfTableFunction getTableFunction()
	{
		return this.isTable ? new CfTableFunction(this) : null;
	}

	public String getHistoryProfile()
	{
		return this.historyProfile;
	}

	@Override
	public TNode getNode(final Path aPath)
	{
		TNode node = this.schema.getTopNode();
		for (final Step step : aPath.getSteps())
			node = node == null ? null : node.getChild(step);
		return node;
	}

	/** The child of this name, else null. */
	public TNode getChild(final Step aStep)
	{
		for (final TNodeChild child : this.children)
			if (child.getPathLastKey().equals(aStep))
				return child;
		return null;
	}

	public Type getType()
	{
		return this.type;
	}

	/** A repeated group or field that is not a table. */
	public boolean isList()
	{
		return !this.isTable && this.maxOccurs != 1;
	}

	/** A field of a simple type, or a table: the terminal values of a dataset. */
	public boolean isTerminalValue()
	{
		return this.type.isSimpleType() || this.isTable;
	}

	public boolean isComplex()
	{
		return !this.type.isSimpleType();
	}

	public boolean isTableNode()
	{
		return this.isTable;
	}

	/** This model has no separate occurrence node: a table's fields are the children of the table node. */
	public boolean isTableOccurrenceNode()
	{
		return false;
	}

	/** The nearest table node at or above this node, else null. */
	public TNode getTableNode()
	{
		return this.isTable || this.parent == null ? (this.isTable ? this : null) : this.parent.getTableNode();
	}

	public List<Path> getPrimaryKeys()
	{
		return this.primaryKeys;
	}

	public boolean isOfCategory(final String aCategory)
	{
		return aCategory != null && aCategory.equals(this.category);
	}

	public String getCategory()
	{
		return this.category;
	}

	public ViewProperties getDefaultViewProperties()
	{
		return new ViewProperties();
	}

	public Path getPathInSchema()
	{
		return this.path;
	}

	public Path getPathInAdaptation()
	{
		return this.path;
	}

	/** The last step of the path; null for the top node. */
	public Step getPathLastKey()
	{
		final Step[] steps = this.path.getSteps();
		return steps.length == 0 ? null : steps[steps.length - 1];
	}

	public int getMinOccurs()
	{
		return this.minOccurs;
	}

	/** Integer.MAX_VALUE when unbounded. */
	public int getMaxOccurs()
	{
		return this.maxOccurs;
	}

	public String getDefaultValue()
	{
		return this.defaultValue;
	}

	/** The label for the locale, else for its language, else the first one; null when there is none. */
	public String getLabel(final Locale aLocale)
	{
		final String[] documentation = getDocumentation(aLocale);
		return documentation == null ? null : documentation[0];
	}

	public String getDescription(final Locale aLocale)
	{
		final String[] documentation = getDocumentation(aLocale);
		return documentation == null ? null : documentation[1];
	}

	private String[] getDocumentation(final Locale aLocale)
	{
		String[] documentation = this.documentation.get(aLocale);
		if (documentation == null)
			documentation = this.documentation.get(new Locale(aLocale.getLanguage()));
		if (documentation == null && !this.documentation.isEmpty())
			documentation = this.documentation.values().iterator().next();
		return documentation;
	}

	public final class ViewProperties
	{
		public boolean isHidden()
		{
			return TNode.this.isHidden;
		}

		public DisplayMode getNodeDisplayModeOnDisplayMode()
		{
			return new DisplayMode();
		}
	}

	public final class DisplayMode
	{
		public boolean isExpandedMode()
		{
			return TNode.this.isExpanded;
		}
	}
}
