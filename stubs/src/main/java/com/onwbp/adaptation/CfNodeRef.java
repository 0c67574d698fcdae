// Stand-in for the host's reference to a node of a dataset, as the subject of a validation item.
package com.onwbp.adaptation;

import com.valbenia.schema.Path;
import com.valbenia.service.ValidationReportItemSubject;

public final class CfNodeRef implements ValidationReportItemSubject
{
	private final Path pathInAdaptation;

	public CfNodeRef(final Path aPathInAdaptation)
	{
		this.pathInAdaptation = aPathInAdaptation;
	}

	public Path getPathInAdaptation()
	{
		return this.pathInAdaptation;
	}

	@Override
	public String toString()
	{
		return this.pathInAdaptation.format();
	}
}
