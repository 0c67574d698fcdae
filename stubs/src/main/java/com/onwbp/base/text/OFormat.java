// Stand-in for the host's format: a pattern.
package com.onwbp.base.text;

public abstract class OFormat
{
	private final String pattern;

	protected OFormat(final String aPattern)
	{
		this.pattern = aPattern;
	}

	public String getPatternString()
	{
		return this.pattern;
	}

	/** The pattern shown to the user; empty for a value without format. */
	public String toDisplayString()
	{
		return this.pattern == null ? "" : this.pattern;
	}
}
