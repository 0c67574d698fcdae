// Stand-in for the host's context of a header menu item; the stand-in's menu items read nothing from it.
package com.valbenia.ui.header;

import com.onwbp.adaptation.CfRepository;
import com.valbenia.service.Session;

import java.util.Locale;

public final class HeaderMenuItemContextImpl implements HeaderMenuItemContext
{
	public HeaderMenuItemContextImpl(final Session aSession, final CfRepository aRepository, final Locale aLocale)
	{
	}
}
