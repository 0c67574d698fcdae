// Stand-in for the host's data model of a dataset's header.
package com.onwbp.base.schema.definition;

import com.valbenia.schema.Path;

public final class HeaderSchemaDefinition
{
	public static final Path _headRootPath = Path.parse("/header");
}
