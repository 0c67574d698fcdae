package com.valbenia.x.ui.rest.perspective.internal;

/**
 * Constants for the resources URL.
 *
 */
public final class IconConstants {

    /** Default favIcon. */
    public static final String DEFAULT_FAV_ICON = "images/brand.ico";

    /** Default SVG logo used in the user interface. */
    public static final String DEFAULT_LOGO_SVG = "images/ebx-logo.svg";

    /** Default white SVG logo used in the user interface. */
    public static final String DEFAULT_LOGO_WHITE_SVG = "images/ebx-logo-white.svg";
}
