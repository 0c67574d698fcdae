package com.valbenia.x.ui.rest.perspective.json;

import java.util.List;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Data structure to describe a perspective.
 *
 */
@JsonbPropertyOrder( {
    "id",
    "label",
    "sections",
    "defaultAction",
    "subPerspectives",
    "defaultSubPerspective"
} )
public class PerspectiveSpec {
    /** The perspective ID. */
    public String id;
    /** The perspective label. */
    public String label;
    /** The list of the perspective top-level sections. */
    public List<PerspectiveSection> sections;
    /** The (menu item) ID of the default action of the perspective. */
    public String defaultAction;
    /** The list of the sub-perspectives for the perspective. */
    public List<SubPerspective> subPerspectives;
    /** The default sub-perspective for the perspective. */
    public String defaultSubPerspective;
    /** The version of the theme for the perspective. */
    public String themeVersion;
    /** The version used as a query parameter when loading static files. */
    public String versionQueryParameter;
    /** Whether the perspective is a favorite. */
    public boolean isFavorite;
    /** URLs to use to load perspective icons. */
    public PerspectiveIconURLs iconURLs;

    // Ergonomic policies of the perspective, such as the message severity that opens the messages
    // panel automatically. Like the fields after defaultSubPerspective, it is not named in the
    // property order, so JSON-B writes it after the listed properties.
    public PerspectiveErgonomicPolicyDTO ergonomicPolicy;

    /** Theme parameters. */
    public PerspectiveThemeDTO theme;

    /** The avatar header position (see AvatarHeaderHelper). */
    public String avatarHeaderPosition;
}
