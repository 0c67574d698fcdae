// Stand-in for the host's logger with a prefix.
package com.onwbp.base.misc;

import com.onwbp.boot.VM;

public final class Logger
{
	private final String prefix;

	public Logger(final String aPrefix)
	{
		this.prefix = aPrefix;
	}

	public void info(final String aMessage)
	{
		VM.log.info(this.prefix + " " + aMessage);
	}
}
