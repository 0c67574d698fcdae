// Stand-in for the host's unit of work that creates a dataset: a root one from a data model, or a child of a dataset.
package com.onwbp.adaptation;

import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.schema.definition.SchemaName;
import com.onwbp.base.text.bean.LabelDescription;
import com.valbenia.cce.cache.dataset.DstDataset;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.service.OperationException;
import com.valbenia.service.ProcedureContext;
import com.valbenia.service.Profile;

public final class UowCfCreateInstance extends UnitOfWork
{
	private SchemaName schemaRoot;
	private AdaptationReference parentName;
	private AdaptationReference requestedName;
	private Profile owner;
	private LabelDescription localizedDocumentation;
	private DstDataset created;

	public void setSchemaRoot(final SchemaName aSchemaName)
	{
		this.schemaRoot = aSchemaName;
	}

	public void setParentName(final AdaptationReference aParentName)
	{
		this.parentName = aParentName;
	}

	public void setRequestedName(final AdaptationReference aName)
	{
		this.requestedName = aName;
	}

	public void setOwner(final Profile anOwner)
	{
		this.owner = anOwner;
	}

	public void setLocalizedDocumentation(final LabelDescription aDocumentation)
	{
		this.localizedDocumentation = aDocumentation;
	}

	/** The created dataset; null before a successful execution. */
	public DstDataset exec_getCreatedDataset()
	{
		return this.created;
	}

	/**
	 * A child takes its parent's data model and, without a requested name, a free name from its parent's. A data
	 * model that cannot be read, or has no root element, fails; one with other errors gives a dataset with a severe
	 * error.
	 */
	@Override
	protected void run(final ProcedureContext aContext) throws Exception
	{
		final DspDataspace home = (DspDataspace) aContext.getAdaptationHome();
		CfContent parent = null;
		final Schema schema;
		if (this.parentName != null)
		{
			parent = home.findAdaptationOrNull(this.parentName);
			if (parent == null)
				throw new OperationException("The parent dataset '" + this.parentName.getStringName() + "' does not exist.");
			schema = parent.getSchema();
		}
		else
		{
			if (this.schemaRoot == null)
				throw new OperationException("No data model is given.");
			schema = this.schemaRoot.resolve(null);
			if (schema.getRootTNode() == null)
				throw new OperationException("The data model " + this.schemaRoot + " cannot be used: "
						+ (schema.hasErrors() ? String.join(" ", schema.getSchemaCompiler().getReport().getErrorMessages()) : "it declares no root element."));
		}
		final AdaptationReference name = this.requestedName != null ? this.requestedName
				: AdaptationBridge.generateFreeNameFromParent(parent != null ? parent.getDatasetReference() : AdaptationReference.forPersistentName(schema.getRootTNode().getPathLastKey().format()), home);
		this.created = home.createDataset(name, schema, parent, this.owner, this.localizedDocumentation, aContext.getSession()).getDataset();
	}
}
