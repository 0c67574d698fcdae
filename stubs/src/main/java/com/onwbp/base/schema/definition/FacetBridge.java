// Stand-in for the host's facet bridge.
package com.onwbp.base.schema.definition;

import com.onwbp.base.text.DisplayPolicyImpl;
import com.valbenia.schema.info.SchemaFacet;

import java.util.Locale;

public final class FacetBridge
{
	public static String toDisplayString(final SchemaFacet aFacet, final DisplayPolicyImpl aPolicy, final Object aContext)
	{
		return aFacet.getDescription();
	}

	/** No facet of this stand-in's models makes a field unique in its table. */
	public static boolean isUniqueNodeOnFacet(final SchemaFacet aFacet, final TNode aNode)
	{
		return false;
	}

	public static String getUniquenessConstraintUserDocumentation(final SchemaFacet aFacet, final Locale aLocale, final Object aContext)
	{
		return aFacet.getDescription();
	}

	public static ResourceType getOResourceType(final Object aFacet)
	{
		return new ResourceType();
	}

	public static final class ResourceType
	{
		public String getSubPathString()
		{
			return "";
		}
	}
}
