// Stand-in for the host's association link and selector cardinality; this stand-in's models declare none.
package com.valbenia.schema.info;

public final class AssociationLink
{
	private final int minOccurs;
	private final int maxOccurs;

	public AssociationLink(final int aMinOccurs, final int aMaxOccurs)
	{
		this.minOccurs = aMinOccurs;
		this.maxOccurs = aMaxOccurs;
	}

	public int getMinOccurs()
	{
		return this.minOccurs;
	}

	public int getMaxOccurs()
	{
		return this.maxOccurs;
	}
}
