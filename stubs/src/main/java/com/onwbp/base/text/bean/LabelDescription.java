// Stand-in for the host's localized label and description.
package com.onwbp.base.text.bean;

import com.onwbp.base.text.Severity;
import com.onwbp.base.text.UserMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class LabelDescription
{
	private final Map<Locale, LocalizedDocumentation> documentations = new LinkedHashMap<>();
	private UserMessage label;
	private UserMessage description;

	public void setLabel(final UserMessage aLabel)
	{
		this.label = aLabel;
	}

	public void setDescription(final UserMessage aDescription)
	{
		this.description = aDescription;
	}

	/** The label set as a message, else one made of the localized labels; null when there is none. */
	public UserMessage getLabelAsUserMessage()
	{
		return this.label != null || this.documentations.isEmpty() ? this.label : new Localized(true);
	}

	public UserMessage getDescriptionAsUserMessage()
	{
		return this.description != null || this.documentations.isEmpty() ? this.description : new Localized(false);
	}

	private final class Localized extends UserMessage
	{
		private final boolean isLabel;

		Localized(final boolean isLabel)
		{
			super(Severity.INFO);
			this.isLabel = isLabel;
		}

		@Override
		public String formatMessage(final Locale aLocale)
		{
			final LocalizedDocumentation documentation = get(aLocale);
			return documentation == null ? null : this.isLabel ? documentation.getLabel() : documentation.getDescription();
		}
	}

	public void setLocalizedDocumentations(final Locale aLocale, final String aLabel, final String aDescription)
	{
		this.documentations.put(aLocale, new LocalizedDocumentation(aLocale, aLabel, aDescription));
	}

	public Collection<LocalizedDocumentation> getLocalizedDocumentations()
	{
		return new ArrayList<>(this.documentations.values());
	}

	/** The documentation of the locale, else of its language, else of English; null when there is none. */
	public LocalizedDocumentation get(final Locale aLocale)
	{
		LocalizedDocumentation documentation = this.documentations.get(aLocale);
		if (documentation == null)
			documentation = this.documentations.get(new Locale(aLocale.getLanguage()));
		return documentation != null ? documentation : this.documentations.get(Locale.ENGLISH);
	}

	public static final class LocalizedDocumentation
	{
		private final Locale locale;
		private final String label;
		private final String description;

		LocalizedDocumentation(final Locale aLocale, final String aLabel, final String aDescription)
		{
			this.locale = aLocale;
			this.label = aLabel;
			this.description = aDescription;
		}

		public Locale getLocale()
		{
			return this.locale;
		}

		public String getLabel()
		{
			return this.label;
		}

		public String getDescription()
		{
			return this.description;
		}
	}
}
