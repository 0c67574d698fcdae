// Stand-in for the host's REST categories: a category and its version.
package com.valbenia.rest.util;

public class CategoryURIBuilder
{
	public static final CategoryURIBuilder DATA_V1 = new CategoryURIBuilder("data", "v1");

	private final String category;
	private final String version;

	protected CategoryURIBuilder(final String aCategory, final String aVersion)
	{
		this.category = aCategory;
		this.version = aVersion;
	}

	String getPath()
	{
		return "/rest/" + this.category + "/" + this.version;
	}
}
