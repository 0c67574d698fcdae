// Stand-in for the host's settings: one properties file, read once; a system property of the same key overrides it.
package com.onwbp.boot;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Settings
{
	public static final String FILE = "host-settings.properties";

	private static final Properties FROM_FILE = load();

	private static Properties load()
	{
		final Properties properties = new Properties();
		try (InputStream in = Settings.class.getClassLoader().getResourceAsStream(FILE))
		{
			if (in != null)
				properties.load(in);
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Cannot read " + FILE, e);
		}
		return properties;
	}

	public static String get(final String aKey)
	{
		return System.getProperty(aKey, FROM_FILE.getProperty(aKey));
	}

	public static String get(final String aKey, final String aDefault)
	{
		final String value = get(aKey);
		return value == null || value.isEmpty() ? aDefault : value;
	}

	public static boolean is(final String aKey)
	{
		return Boolean.parseBoolean(get(aKey));
	}
}
