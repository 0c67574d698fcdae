// Stand-in for the host's JSON resource bundles: each message bundle, for a locale, as a JSON object of texts by key.
package com.valbenia.i18n;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

public final class JsonResourceBundle
{
	/** Every key of the bundle, with the text of the locale where it has one, else of the default bundle. */
	private static Map<String, String> toMap(final String aBundleName, final Locale aLocale)
	{
		final ResourceBundle bundle = ResourceBundle.getBundle(aBundleName, aLocale, ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		final Map<String, String> texts = new TreeMap<>();
		for (final String key : bundle.keySet())
			texts.put(key, bundle.getString(key));
		return texts;
	}

	public static Map<String, String> getCompilationMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.CompilationMessages", aLocale);
	}

	public static Map<String, String> getCoreSchemasMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.CoreSchemasMessages", aLocale);
	}

	public static Map<String, String> getEbxMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.EbxMessages", aLocale);
	}

	public static Map<String, String> getUowPrinterMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.UowPrinterMessages", aLocale);
	}

	public static Map<String, String> getUserMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.UserMessages", aLocale);
	}

	public static Map<String, String> getEndUserCommonMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.EndUserCommonMessages", aLocale);
	}

	public static Map<String, String> getBuiltInMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.BuiltInMessages", aLocale);
	}

	public static Map<String, String> getCommonMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.manager.CommonMessages", aLocale);
	}

	public static Map<String, String> getRulesMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.manager.RulesMessages", aLocale);
	}

	public static Map<String, String> getUiMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.manager.UiMessages", aLocale);
	}

	public static Map<String, String> getDataMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.DataMessages", aLocale);
	}

	public static Map<String, String> getManagerSchemaMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.manager.ManagerSchemaMessages", aLocale);
	}

	public static Map<String, String> getComponentsMessages(final Locale aLocale)
	{
		return toMap("com.valbenia.i18n.ComponentsMessages", aLocale);
	}
}
