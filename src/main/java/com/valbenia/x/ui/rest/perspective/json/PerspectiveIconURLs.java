package com.valbenia.x.ui.rest.perspective.json;

/** Data structure to define the URLs to use to load the perspective icons. */
public final class PerspectiveIconURLs {
    /** URL of the perspective logo. */
    public String logoURL;

    /** URL of the perspective favicon. */
    public String faviconURL;
}
