// Stand-in for the host's validation summary of a dataset: counts per severity, once validated.
package com.onwbp.adaptation.validation;

public final class ExtendedValidationSummary
{
	private boolean isValidated;
	private int fatals;
	private int errors;
	private int warnings;
	private int infos;

	public void setValidated()
	{
		this.isValidated = true;
	}

	public void addError()
	{
		this.errors++;
	}

	public boolean hasBeenPartiallyValidated()
	{
		return this.isValidated;
	}

	/** Never: the stand-in validates a dataset again at each change. */
	public boolean isValidationResultPotentiallyOutOfDate()
	{
		return false;
	}

	public int countFatals()
	{
		return this.fatals;
	}

	public int countErrors()
	{
		return this.errors;
	}

	public int countWarnings()
	{
		return this.warnings;
	}

	public int countInfos()
	{
		return this.infos;
	}
}
