// Stand-in for the host's inheritance of a field: the field whose value it takes.
package com.onwbp.base.schema.definition;

public final class InheritanceSpec
{
	private final TNode sourcePoint;

	InheritanceSpec(final TNode aSourcePoint)
	{
		this.sourcePoint = aSourcePoint;
	}

	public TNode getSourcePoint()
	{
		return this.sourcePoint;
	}

	/** Null: the value comes from a field of the same dataset, not from another record. */
	public Object getSourceRecord()
	{
		return null;
	}
}
