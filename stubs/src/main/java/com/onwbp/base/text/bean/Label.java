// Stand-in for the host's localized label: one text per locale.
package com.onwbp.base.text.bean;

import com.onwbp.base.text.Severity;
import com.onwbp.base.text.UserMessage;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Label
{
	private final Map<Locale, String> texts = new LinkedHashMap<>();

	/** The text of the locale, else of its language, else null. */
	public UserMessage getLabelAsUserMessage()
	{
		return new UserMessage(Severity.INFO)
		{
			@Override
			public String formatMessage(final Locale aLocale)
			{
				final String text = Label.this.texts.get(aLocale);
				return text != null ? text : Label.this.texts.get(new Locale(aLocale.getLanguage()));
			}
		};
	}
}
