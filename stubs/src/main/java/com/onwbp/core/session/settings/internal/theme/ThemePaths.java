// Stand-in for the host's paths of the theme fields in a user interface configuration dataset.
package com.onwbp.core.session.settings.internal.theme;

import com.valbenia.schema.Path;

public final class ThemePaths
{
	public static final Path _customCSS_version = Path.parse("/customCSS/version");
	public static final Path _customCSS_windowNamePath = Path.parse("/customCSS/windowName");
	public static final Path _customCSS_iconUrl = Path.parse("/customCSS/iconUrl");
	public static final Path _customCSS_logoUrlSVG = Path.parse("/customCSS/logoUrlSVG");
	public static final Path _customCSS_logoUrlPNG = Path.parse("/customCSS/logoUrlPNG");
	public static final Path _customCSS_logoUrlCompatibility = Path.parse("/customCSS/logoUrl");
	public static final Path _customCSS_displayDensityPath = Path.parse("/customCSS/displayDensity");
	public static final Path _customCSS_welcomeMessagePath = Path.parse("/customCSS/welcomeMessage");
	public static final Path _customCSS_primaryColor = Path.parse("/customCSS/primaryColor");
	public static final Path _customCSS_formInputWidth = Path.parse("/customCSS/formInputWidth");
	public static final Path _customCSS_avatarHeader = Path.parse("/customCSS/avatarHeader");
	public static final Path _customCSS_headerColor = Path.parse("/customCSS/headerColor");
}
