// Stand-in for the host's adaptation: a dataset or a record, holding values by path.
package com.onwbp.adaptation;

import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.UserReference;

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

	/** The schema node of a dataset's root, or of a record's table. */
	SchemaNode getSchemaNode();

	java.util.Date getTimeOfCreation();

	java.util.Date getTimeOfLastModification();

	UserReference getCreator();

	UserReference getLastUser();

	/** A dataset whose data model has errors. */
	default boolean hasSevereError()
	{
		return false;
	}

	/** The data model of a dataset; null for a record. */
	default com.onwbp.base.schema.definition.SchemaName getSchemaLocation()
	{
		return null;
	}

	/** A context to change the values of this record or dataset. */
	default com.valbenia.service.ValueContextForUpdate createValueContext()
	{
		return new com.valbenia.service.ValueContextForUpdate(getTable(), java.util.Map.of());
	}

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
