// Stand-in for the host's adaptation: a dataset or a record, holding values by path.
package com.onwbp.adaptation;

import com.valbenia.schema.Path;

import java.util.Locale;

public interface Adaptation
{
	AdaptationName getAdaptationName();

	/** The dataset's reference; for a record, its dataset's. */
	AdaptationReference getDatasetReference();

	String getLabelOrName(Locale aLocale);

	String getDescription(Locale aLocale);

	Object get(Path aPath);

	default String getString(final Path aPath)
	{
		return (String) get(aPath);
	}

	AdaptationHome getHome();

	/** The table of a record; null for a dataset. */
	default AdaptationTable getTable()
	{
		return null;
	}

	/** The XPath of a record in its dataset; null for a dataset. */
	String toXPathExpression();

	/** The table at this path of a dataset; null for a record or an unknown path. */
	AdaptationTable getTable(Path aPath);
}
