// Stand-in for the host's message severity.
package com.onwbp.base.text;

public final class Severity
{
	public static final Severity INFO = new Severity("info");
	public static final Severity WARNING = new Severity("warning");
	public static final Severity ERROR = new Severity("error");
	public static final Severity FATAL = new Severity("fatal");

	private final String label;

	private Severity(final String aLabel)
	{
		this.label = aLabel;
	}

	@Override
	public String toString()
	{
		return this.label;
	}
}
