/*
 * Checks the client-side log resource, which writes browser log entries of enabled levels to the
 * host's java.util.logging logger. It also checks LogService.getLogConfig, which reports the level
 * and the stack-trace length to the client. clientLines attaches a handler only while one action
 * runs, so each test compares the exact lines written.
 */
package com.valbenia.x.ui.rest.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valbenia.x.ui.WebAppTest;
import com.valbenia.x.ui.rest.log.json.LogConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class LogServiceTest extends WebAppTest
{
	private static final String LOG = "/rest/log/v1/log";

	/** The client-side lines that the host's log receives while the action runs. */
	private static List<String> clientLines(final Action anAction) throws Exception
	{
		final List<String> lines = new ArrayList<>();
		final Handler handler = new Handler()
		{
			@Override
			public void publish(final LogRecord aRecord)
			{
				// Only messages starting with [client are kept, so other output sent to the host
				// logger during the call does not change the expected list.
				if (aRecord.getMessage().startsWith("[client"))
					lines.add(aRecord.getLevel() + " " + aRecord.getMessage());
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		};
		Logger.getLogger("host").addHandler(handler);
		try
		{
			anAction.run();
		}
		finally
		{
			// Removing the handler in finally stops it from collecting lines in later tests, even
			// when the action's assertion fails.
			Logger.getLogger("host").removeHandler(handler);
		}
		return lines;
	}

	@Test
	void logWritesTheEntriesOfTheEnabledLevels() throws Exception
	{
		final String token = signIn("alice", "alice");
		final String entries = "{\"logs\":[{\"level\":\"debug\",\"timestamp\":\"t1\",\"message\":\"d\"},{\"level\":\"info\",\"timestamp\":\"t2\",\"message\":\"i\"},"
				+ "{\"level\":\"WARN\",\"timestamp\":\"t3\",\"message\":\"w\"},{\"level\":\"error\",\"timestamp\":\"t4\",\"message\":\"e\",\"stackTrace\":\"at a\\nat b\"},"
				+ "{\"level\":\"error\",\"timestamp\":\"t5\",\"message\":\"e2\",\"stackTrace\":\" \"},{\"level\":\"fatal\",\"timestamp\":\"t6\",\"message\":\"f\"}]}";
		final List<String> lines = clientLines(() -> assertEquals("{\"status\":\"ok\"}", post(LOG, entries, token).body()));
		final String nl = System.lineSeparator();
		// With warn enabled, the debug and info entries are dropped and WARN maps to WARNING,
		// error to SEVERE. A stack trace is joined with the platform line separator, a blank one
		// adds nothing, and the unknown level fatal is written as SEVERE with an Unknown log level
		// message.
		assertEquals(List.of("WARNING [client warn] user [alice] from 127.0.0.1 at t3: w", "SEVERE [client error] user [alice] from 127.0.0.1 at t4: e" + nl + "at a" + nl + "at b",
				"SEVERE [client error] user [alice] from 127.0.0.1 at t5: e2", "SEVERE [client error] user [alice] from 127.0.0.1 at t6: Unknown log level:fatal"), lines);
		// An empty batch still answers ok and writes nothing.
		assertEquals(List.of(), clientLines(() -> assertEquals("{\"status\":\"ok\"}", post(LOG, "{\"logs\":[]}", token).body())));
	}

	@Test
	void logNeedsAValidToken() throws Exception
	{
		assertEquals(401, post(LOG, "{\"logs\":[]}", null).statusCode());
		assertEquals(401, post(LOG, "{\"logs\":[]}", "unknown").statusCode());
	}

	@Test
	void logConfigReportsTheMostVerboseEnabledLevel()
	{
		LogConfig config = LogService.getLogConfig();
		assertEquals(LogErrorLevel.WARN.value, config.errorLevel);
		assertEquals(4000L, config.maxStackTraceLength);
		try
		{
			// The system property overrides the reported level, and finally clears it so other
			// tests see the default WARN.
			System.setProperty("log.clientSide.level", "none");
			assertEquals(LogErrorLevel.NONE.value, LogService.getLogConfig().errorLevel);
		}
		finally
		{
			System.clearProperty("log.clientSide.level");
		}
	}
}
