// Stand-in for the host's log facade: writes to a java.util.logging logger.
package com.onwbp.boot;

import java.util.logging.Logger;

public class LogFacade
{
	public enum Level
	{
		DEBUG_LEVEL(java.util.logging.Level.FINE), INFO_LEVEL(java.util.logging.Level.INFO), WARN_LEVEL(java.util.logging.Level.WARNING), ERROR_LEVEL(java.util.logging.Level.SEVERE);

		private final java.util.logging.Level julLevel;

		Level(final java.util.logging.Level aJulLevel)
		{
			this.julLevel = aJulLevel;
		}

		public java.util.logging.Level toJulLevel()
		{
			return this.julLevel;
		}
	}

	private final Logger logger = Logger.getLogger("host");

	public void log(final Level aLevel, final String aMessage)
	{
		this.logger.log(aLevel.toJulLevel(), aMessage);
	}

	public void info(final String aMessage)
	{
		log(Level.INFO_LEVEL, aMessage);
	}

	public void frontEndInfo(final String aMessage)
	{
		log(Level.INFO_LEVEL, "[front-end] " + aMessage);
	}
}
