// Stand-in for the host's module: a web module known by its name and public path.
package com.onwbp.base.repository;

import com.onwbp.base.text.FormattingPolicy;

import java.util.Locale;

public class Module
{
	private final ModuleName moduleName;
	private final String webPublicPath;

	public Module(final ModuleName aModuleName, final String aWebPublicPath)
	{
		this.moduleName = aModuleName;
		this.webPublicPath = aWebPublicPath;
	}

	public ModuleName getModuleName()
	{
		return this.moduleName;
	}

	public String getWebPublicPath()
	{
		return this.webPublicPath;
	}

	/** The formats that the front end uses for this locale. */
	public FormattingPolicy getFrontEndFormattingPolicy(final Locale aLocale)
	{
		return new FormattingPolicy(aLocale);
	}
}
