// Stand-in for the host's compiler of one XSD document of a data model, with its own report.
package com.onwbp.base.validation;

import com.valbenia.service.ValidationReport;

public final class RootCompiler
{
	private final RootObject rootObject;
	private final ValidationReport report = new ValidationReport();

	public RootCompiler(final String aDocument)
	{
		this.rootObject = new RootObject(aDocument);
	}

	public RootObject getRootObject()
	{
		return this.rootObject;
	}

	public ValidationReport getReport()
	{
		return this.report;
	}

	public static final class RootObject
	{
		private final String document;

		RootObject(final String aDocument)
		{
			this.document = aDocument;
		}

		public String toStringForLog()
		{
			return this.document;
		}
	}
}
