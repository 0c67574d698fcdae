// Stand-in for the host's paths of the default directory's dataset.
package com.valbenia.service.directory;

import com.valbenia.schema.Path;

public final class DirectoryPaths
{
	public static final Table _Directory_Users = new Table(Path.parse("/directory/user"));
	public static final Path _Directory_Policy_SelfEdition = Path.parse("/directory/policy/selfEdition");

	public static final class Table
	{
		private final Path pathInSchema;

		private Table(final Path aPathInSchema)
		{
			this.pathInSchema = aPathInSchema;
		}

		public Path getPathInSchema()
		{
			return this.pathInSchema;
		}
	}
}
