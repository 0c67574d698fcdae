// Stand-in for the host's module: a web module known by its name and public path.
package com.onwbp.base.repository;

import com.onwbp.base.text.FormattingPolicy;

import com.valbenia.ui.header.HeaderMenuItem;

import java.util.List;
import java.util.Locale;

public class Module
{
	private final ModuleName moduleName;
	private final String webPublicPath;
	private final java.nio.file.Path folder;

	public Module(final ModuleName aModuleName, final String aWebPublicPath)
	{
		this(aModuleName, aWebPublicPath, null);
	}

	public Module(final ModuleName aModuleName, final String aWebPublicPath, final java.nio.file.Path aFolder)
	{
		this.moduleName = aModuleName;
		this.webPublicPath = aWebPublicPath;
		this.folder = aFolder;
	}

	/** The folder of the module's schema files; null for a module without one. */
	public java.nio.file.Path getFolder()
	{
		return this.folder;
	}

	public ModuleName getModuleName()
	{
		return this.moduleName;
	}

	public String getWebPublicPath()
	{
		return this.webPublicPath;
	}

	public ClassLoader getModuleClassLoader()
	{
		return Module.class.getClassLoader();
	}

	/** No module of this stand-in adds items to the header menu. */
	public boolean hasHeaderMenuItemDefined()
	{
		return !getHeaderMenuItems().isEmpty();
	}

	public List<HeaderMenuItem> getHeaderMenuItems()
	{
		return List.of();
	}

	/** The formats that the front end uses for this locale. */
	public FormattingPolicy getFrontEndFormattingPolicy(final Locale aLocale)
	{
		return new FormattingPolicy(aLocale);
	}
}
