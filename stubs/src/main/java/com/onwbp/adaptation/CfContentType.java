// Stand-in for the host's kinds of dataset view.
package com.onwbp.adaptation;

public enum CfContentType
{
	VALUES, HEADER, RIGHTS, HISTORY;

	public boolean isValues()
	{
		return this == VALUES;
	}

	public String format()
	{
		return name().toLowerCase(java.util.Locale.ROOT);
	}
}
