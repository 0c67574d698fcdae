package com.valbenia.x.ui.rest.perspective.json;

import com.valbenia.x.ui.rest.common.EntitySelection;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Data structure to describe a sub-perspective.
 *
 */
@JsonbPropertyOrder( {
    "id",
    "label",
    "icon"
} )
public final class SubPerspective {
    /** The sub-perspective ID. */
    public String id;
    /** The human readable label for the sub-perspective. */
    public String label;
    /** The perspective icon. */
    public PerspectiveIcon icon;

    /** The default entity for the sub-perspective. */
    public EntitySelection defaultEntity;

    // This field and the two below are not named in the property order, so JSON-B writes them
    // after id, label and icon.
    public PerspectiveMenu.Service serviceSelection;

    public boolean isAddonMenu;

    public int position;
}
