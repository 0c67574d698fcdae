// Stand-in for the host's validation specifications.
package com.onwbp.adaptation.validation;

public final class ValidationHelper
{
	/** A validation that reports without keeping its result. */
	public static Object getSpecForInformalValidation()
	{
		return "informal";
	}
}
