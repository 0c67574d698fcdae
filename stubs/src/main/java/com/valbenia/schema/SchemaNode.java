// Stand-in for the host's schema node interface.
package com.valbenia.schema;

import java.util.Locale;

public interface SchemaNode
{
	SchemaNode[] getNodeChildren();

	/** The node at this path from the model's top, wherever this node is; null when there is none. */
	SchemaNode getNode(Path aPath);

	SchemaNode getNode(Path aPath, boolean isValueDescendantAllowed, boolean isLogged);

	Path getPathInSchema();

	java.util.Iterator<com.valbenia.schema.info.SchemaFacet> getFacets();

	boolean isTableNode();

	Path getPathInAdaptation();

	String getLabel(Locale aLocale);

	String getDescription(Locale aLocale);
}
