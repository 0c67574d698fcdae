// Stand-in for the host's compiler of a data model: the report of all its documents, and one compiler per document.
package com.onwbp.base.schema.definition;

import com.onwbp.base.text.Severity;
import com.onwbp.base.validation.RootCompiler;
import com.valbenia.service.ValidationReport;

import java.util.ArrayList;
import java.util.List;

public final class SchemaCompiler
{
	private final ValidationReport report = new ValidationReport();
	private final List<RootCompiler> rootCompilers = new ArrayList<>();

	public boolean hasErrors()
	{
		return this.report.hasItemsOfSeverity(Severity.ERROR) || this.report.hasItemsOfSeverity(Severity.FATAL);
	}

	public ValidationReport getReport()
	{
		return this.report;
	}

	/** The compilers of the main document and of each document it includes. */
	public List<RootCompiler> getRootCompilersUsedTransitively()
	{
		return this.rootCompilers;
	}

	List<RootCompiler> getRootCompilers()
	{
		return this.rootCompilers;
	}
}
