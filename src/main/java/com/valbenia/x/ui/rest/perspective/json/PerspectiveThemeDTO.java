package com.valbenia.x.ui.rest.perspective.json;

/**
 * Data structure to define the theme parameters for a perspective.
 *
 */
public final class PerspectiveThemeDTO {
    /** The width of the input box in a form. */
    public Integer formInputWidth;
}
