// Stand-in for the host's log facade: writes to a java.util.logging logger.
package com.onwbp.boot;

import java.util.Locale;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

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

	public void kernelInfo(final String aMessage)
	{
		log(Level.INFO_LEVEL, aMessage);
	}

	public void kernelError(final String aMessage)
	{
		log(Level.ERROR_LEVEL, aMessage);
	}

	public void kernelError(final String aMessage, final Throwable anError)
	{
		this.logger.log(Level.ERROR_LEVEL.toJulLevel(), aMessage, anError);
	}

	public void frontEndError(final String aWhere, final String aMessage, final Throwable anError, final HttpServletRequest aRequest)
	{
		this.logger.log(Level.ERROR_LEVEL.toJulLevel(), "[front-end] " + aWhere + ": " + aMessage, anError);
	}

	public void frontEndWarn(final String aMessage, final HttpServletRequest aRequest)
	{
		log(Level.WARN_LEVEL, "[front-end] " + aMessage);
	}

	public void frontEndInfo(final String aMessage)
	{
		log(Level.INFO_LEVEL, "[front-end] " + aMessage);
	}

	/** The least verbose client-side level that is still enabled: none, error, warn, info or debug. */
	private static int getClientSideLevel()
	{
		return java.util.List.of("none", "error", "warn", "info", "debug").indexOf(Settings.get("log.clientSide.level", "none").toLowerCase(Locale.ROOT));
	}

	public boolean isClientSideLogDebug()
	{
		return getClientSideLevel() >= 4;
	}

	public boolean isClientSideLogInfo()
	{
		return getClientSideLevel() >= 3;
	}

	public boolean isClientSideLogWarn()
	{
		return getClientSideLevel() >= 2;
	}

	public boolean isClientSideLogError()
	{
		return getClientSideLevel() >= 1;
	}

	public long getClientSideLogMaxStackTraceLength()
	{
		return Long.parseLong(Settings.get("log.clientSide.maxStackTraceLength", "0"));
	}

	public void clientSideDebug(final String aMessage, final HttpServletRequest aRequest, final String aUser, final String aDate)
	{
		clientSide(Level.INFO_LEVEL, "debug", aMessage, aRequest, aUser, aDate);
	}

	public void clientSideInfo(final String aMessage, final HttpServletRequest aRequest, final String aUser, final String aDate)
	{
		clientSide(Level.INFO_LEVEL, "info", aMessage, aRequest, aUser, aDate);
	}

	public void clientSideWarn(final String aMessage, final HttpServletRequest aRequest, final String aUser, final String aDate)
	{
		clientSide(Level.WARN_LEVEL, "warn", aMessage, aRequest, aUser, aDate);
	}

	public void clientSideError(final String aMessage, final HttpServletRequest aRequest, final String aUser, final String aDate)
	{
		clientSide(Level.ERROR_LEVEL, "error", aMessage, aRequest, aUser, aDate);
	}

	private void clientSide(final Level aLevel, final String aClientLevel, final String aMessage, final HttpServletRequest aRequest, final String aUser, final String aDate)
	{
		log(aLevel, "[client " + aClientLevel + "] user [" + aUser + "] from " + aRequest.getRemoteAddr() + " at " + aDate + ": " + aMessage);
	}
}
