package com.valbenia.x.ui.rest.perspective.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

/** Data structure to describe a {@link PerspectiveMenu perspective menu item} icon. */
@JsonbPropertyOrder( {
    "type",
    "reference" } )
public final class PerspectiveIcon {
    /** Describes the mode for the icon reference:
     * <ul>
     * <li><code>css</code> The reference is a CSS class name to apply to the menu item icon.
     * <li><code>svg</code> The reference is an SVG vector embedded directly.
     * <li><code>url</code> The reference is a URI that identifies a vector file
     * to load to define the menu item icon.
     * </ul>
     */
    public static enum Type {
        /**
         * JSON-B writes enum constants by name, so these lowercase names are the values clients
         * receive in type. Renaming a constant changes the JSON, and the constant decides how
         * reference is read.
         */
        css,
        url,
        svg;
    }

    /** The mode for the icon reference. */
    public Type type;
    /**
     * It depends on {@link #type}:
     * <ul>
     * <li>For {@link Type#css css} mode: The CSS class name to apply to the menu item icon.
     * <li>For {@link Type#svg svg} mode: An SVG vector embedded directly.
     * <li>For {@link Type#url url} mode: A URI for an SVG vector.
     * </ul>
     */
    public String reference;
}
