// Stand-in for the host's compiled data model: the node tree from the top node down and its compiler's report.
package com.onwbp.base.schema.definition;

import com.valbenia.schema.Path;

public final class Schema
{
	private final SchemaName name;
	final TNode topNode;
	TNode rootNode;
	int validationMessageThreshold = 1000;
	String bindingsPackage;
	boolean hasTablesWithHistory;
	final java.util.List<String> replicationUnitsOnDemand = new java.util.ArrayList<>();
	final SchemaCompiler compiler = new SchemaCompiler();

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

	/** The type of the root element; null when the model declares no element. */
	public Type getRootType()
	{
		return this.rootNode == null ? null : this.rootNode.getType();
	}

	public SchemaCompiler getSchemaCompiler()
	{
		return this.compiler;
	}

	public boolean hasErrors()
	{
		return this.compiler.hasErrors();
	}

	/** The model asks for Java bindings: the appinfo <bindings package="..."/> of its root element. */
	public boolean isBindingsDefined()
	{
		return this.bindingsPackage != null;
	}

	public String getBindingsPackage()
	{
		return this.bindingsPackage;
	}

	/** The module of a module's schema file; the data models of other sources belong to the "external" module. */
	public com.onwbp.base.repository.ModuleName getModuleName()
	{
		return this.name.getModuleName();
	}

	/** No model of this stand-in is the model of a history view. */
	public boolean isHistorySchema()
	{
		return false;
	}

	public boolean hasTablesWithHistory()
	{
		return this.hasTablesWithHistory;
	}

	/** The replication units of the model that are refreshed on demand: appinfo <replication unit="U" refresh="onDemand"/>. */
	public java.util.List<String> getReplicationUnitsOnDemand()
	{
		return this.replicationUnitsOnDemand;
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
