// Stand-in for the host's ergonomic policy of a perspective.
package com.valbenia.ui.perspective.internal;

public final class PpvPerspectiveErgonomicPolicy
{
	private final String messageBoxAutodisplaySeverity;

	PpvPerspectiveErgonomicPolicy(final String aSeverity)
	{
		this.messageBoxAutodisplaySeverity = aSeverity;
	}

	public String getMessageBoxAutodisplaySeverity()
	{
		return this.messageBoxAutodisplaySeverity;
	}
}
