// Stand-in for the host's advanced REST categories: the hierarchy views.
package com.valbenia.rest.util;

public final class CategoryURIBuilderAdvanced extends CategoryURIBuilder
{
	private CategoryURIBuilderAdvanced(final String aCategory, final String aVersion)
	{
		super(aCategory, aVersion);
	}

	public static CategoryURIBuilder getForHierarchy()
	{
		return new CategoryURIBuilderAdvanced("hierarchy", "v1");
	}
}
