// Stand-in for the host's context of a header menu item: the session, repository and locale.
package com.valbenia.ui.header;

import com.onwbp.adaptation.CfRepository;
import com.valbenia.service.Session;

import java.util.Locale;

public final class HeaderMenuItemContextImpl implements HeaderMenuItemContext
{
	private final Session session;
	private final CfRepository repository;
	private final Locale locale;

	public HeaderMenuItemContextImpl(final Session aSession, final CfRepository aRepository, final Locale aLocale)
	{
		this.session = aSession;
		this.repository = aRepository;
		this.locale = aLocale;
	}
}
