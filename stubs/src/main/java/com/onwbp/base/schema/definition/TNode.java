// Stand-in for the host's compiled schema node: the top node, a group, a table or a field of a data model.
package com.onwbp.base.schema.definition;

import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;
import com.valbenia.schema.Step;

import java.util.ArrayList;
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

	/** -1 when unbounded. */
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
