// Stand-in for the host's compiled data model: the node tree from the top node down and the compilation problems.
package com.onwbp.base.schema.definition;

import com.valbenia.schema.Path;

import java.util.ArrayList;
import java.util.List;

public final class Schema
{
	private final SchemaName name;
	final TNode topNode;
	TNode rootNode;
	int validationMessageThreshold = 1000;
	final List<String> errors = new ArrayList<>();

	Schema(final SchemaName aName)
	{
		this.name = aName;
		this.topNode = new TNode(this, null, Path.parse("/"));
	}

	public SchemaName getSchemaName()
	{
		return this.name;
	}

	/** The node of the dataset's root element; its parent is the top node. Null when the model has none. */
	public TNode getRootTNode()
	{
		return this.rootNode;
	}

	public TNode getTopNode()
	{
		return this.topNode;
	}

	public boolean hasErrors()
	{
		return !this.errors.isEmpty();
	}

	public List<String> getErrors()
	{
		return this.errors;
	}

	public ValidationProperties getValidationProperties()
	{
		return new ValidationProperties();
	}

	public final class ValidationProperties
	{
		public int getValidationMessageThreshold()
		{
			return Schema.this.validationMessageThreshold;
		}
	}
}
