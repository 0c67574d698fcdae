// Stand-in for the host's generation of Java bindings of a data model: one type per group and per table, named from
// its path in the package that the model's <bindings package="..."/> gives; refused when the model defines none.
package com.onwbp.adaptation;

import com.onwbp.base.schema.definition.Schema;
import com.onwbp.base.schema.definition.TNode;
import com.valbenia.schema.Step;
import com.valbenia.service.OperationException;
import com.valbenia.service.ProcedureContext;

import java.util.ArrayList;
import java.util.List;

public final class UowXsBindingGenerate extends UnitOfWork
{
	private Schema schema;
	private final List<String> generatedTypes = new ArrayList<>();

	public void setSchema(final Schema aSchema)
	{
		this.schema = aSchema;
	}

	public List<String> getGeneratedTypes()
	{
		return this.generatedTypes;
	}

	@Override
	protected void run(final ProcedureContext aContext) throws Exception
	{
		if (!this.schema.isBindingsDefined())
			throw new OperationException("The data model defines no Java bindings.");
		if (this.schema.hasErrors())
			throw new OperationException("The data model has errors.");
		generate(this.schema.getRootTNode());
	}

	private void generate(final TNode aNode)
	{
		final StringBuilder type = new StringBuilder(this.schema.getBindingsPackage()).append('.');
		for (final Step step : aNode.getPathInSchema().getSteps())
			type.append(Character.toUpperCase(step.format().charAt(0))).append(step.format().substring(1));
		this.generatedTypes.add(type.toString());
		for (final TNode child : aNode.getChildren())
			if (child.isComplex())
				generate(child);
	}
}
