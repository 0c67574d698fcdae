package com.valbenia.x.ui.rest.perspective.json;

import java.util.List;

/** Data structure to describe a perspective top-level section. */
public final class PerspectiveSection {
    /** Human readable label for the section. */
    public String label;
    /** Top-level menu items of the section. */
    public List<PerspectiveMenu> menus;
    /** Whether the section should be displayed with a separator (optional). */
    public Boolean hasTopSeparator;
}
