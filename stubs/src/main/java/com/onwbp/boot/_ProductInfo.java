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

	public static String getProductVendor()
	{
		return VENDOR;
	}

	public static String getProductVendorURL()
	{
		return Settings.get("product.vendorURL", "https://www.example.org/");
	}

	public static String getCopyrightDateStatement()
	{
		return "2026";
	}

	public static boolean hasSCMInformation()
	{
		return Settings.get("product.scm", null) != null;
	}

	public static String getSCMTitleAndInformation()
	{
		return "Source revision: " + Settings.get("product.scm");
	}

	public static ReleaseState getReleaseState()
	{
		return ReleaseState.valueOf(Settings.get("product.releaseState", "GA"));
	}

	/** The stages of a release, in order: development, limited preview, release candidate, release to manufacturing, general availability. */
	public enum ReleaseState
	{
		DEV("Development build"), LP("Limited preview"), RC("Release candidate"), RTM("Release to manufacturing"), GA("General availability");

		private final String description;

		ReleaseState(final String aDescription)
		{
			this.description = aDescription;
		}

		public boolean isForProduction()
		{
			return isRTMorAbove();
		}

		public String getLabel()
		{
			return name();
		}

		public String getTitleText()
		{
			return NAME + " " + getProductPublicRelease() + " " + name();
		}

		public String getDescription()
		{
			return this.description;
		}

		public boolean isGA()
		{
			return this == GA;
		}

		public boolean isLPorAbove()
		{
			return compareTo(LP) >= 0;
		}

		public boolean isRCorAbove()
		{
			return compareTo(RC) >= 0;
		}

		public boolean isRTMorAbove()
		{
			return compareTo(RTM) >= 0;
		}
	}

	public static String getCopyrightTextStatement()
	{
		return "Copyright " + VENDOR + ". All rights reserved.";
	}
}
