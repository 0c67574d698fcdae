// Stand-in for the host's localized label and description.
package com.onwbp.base.text.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class LabelDescription
{
	private final Map<Locale, LocalizedDocumentation> documentations = new LinkedHashMap<>();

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
