// Stand-in for the host's schema node interface.
package com.valbenia.schema;

public interface SchemaNode
{
	SchemaNode[] getNodeChildren();
}
