// Stand-in for the host's path services.
package com.onwbp.base.schema.path;

import com.valbenia.schema.Path;

public final class _PathServices
{
	/** The path without occurrence predicates; the paths of this stand-in have none. */
	public static Path cleanCfPath(final Path aPath)
	{
		return aPath;
	}
}
