// Stand-in for the host's _ProductInfo: release, build and names of the host product.
package com.onwbp.boot;

public final class _ProductInfo
{
	private static final String VENDOR = "Valbenia";
	private static final String NAME = "Data Platform";

	public static String getProductPublicRelease()
	{
		return "6.1.0";
	}

	public static String getProductBuildNumber()
	{
		return "6.1.0-0042";
	}

	public static String getProductName(final For aFor)
	{
		return NAME;
	}

	public static String getProductVendorAndName(final For aFor)
	{
		return VENDOR + " " + NAME;
	}

	public static String getCopyrightTextStatement()
	{
		return "Copyright " + VENDOR + ". All rights reserved.";
	}
}
