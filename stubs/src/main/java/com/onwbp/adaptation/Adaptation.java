// Stand-in for the host's adaptation: a dataset or a record, holding values by path.
package com.onwbp.adaptation;

import com.valbenia.schema.Path;

public interface Adaptation
{
	AdaptationName getAdaptationName();

	Object get(Path aPath);

	/** The table at this path of a dataset; null for a record or an unknown path. */
	AdaptationTable getTable(Path aPath);
}
