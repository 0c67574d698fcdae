package com.valbenia.x.ui.rest.perspective.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Data structure to describe a perspective.
 *
 */
@JsonbPropertyOrder( {
    "id",
    "label",
    "isFavorite" } )
public final class PerspectiveId {
    /** The perspective ID. */
    public String id;

    /** The perspective label. */
    public String label;

    /** Whether the perspective is a favorite. */
    public boolean isFavorite;
}
