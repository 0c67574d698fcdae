// Stand-in for the host's message severity, from the least to the most severe: info, warning, error, fatal.
package com.onwbp.base.text;

public final class Severity
{
	public static final Severity INFO = new Severity("info", 0);
	public static final Severity WARNING = new Severity("warning", 1);
	public static final Severity ERROR = new Severity("error", 2);
	public static final Severity FATAL = new Severity("fatal", 3);

	private final String label;
	private final int level;

	private Severity(final String aLabel, final int aLevel)
	{
		this.label = aLabel;
		this.level = aLevel;
	}

	public String getLabel()
	{
		return this.label;
	}

	public boolean isEqualOrMoreSevereThan(final Severity anOther)
	{
		return this.level >= anOther.level;
	}

	public boolean isInfo()
	{
		return this == INFO;
	}

	public boolean isWarning()
	{
		return this == WARNING;
	}

	public boolean isError()
	{
		return this == ERROR;
	}

	public boolean isFatal()
	{
		return this == FATAL;
	}

	@Override
	public String toString()
	{
		return this.label;
	}
}
