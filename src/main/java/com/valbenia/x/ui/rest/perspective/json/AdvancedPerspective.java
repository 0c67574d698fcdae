package com.valbenia.x.ui.rest.perspective.json;

import com.valbenia.x.ui.rest.dataset.json.Dataset;
import com.valbenia.x.ui.rest.dataspace.json.Dataspace;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Root data structure to describe an advanced perspective.
 *
 */
@JsonbPropertyOrder( {
    "perspective",
    "dataspace",
    "dataset" } )
public final class AdvancedPerspective {
    /** Configuration of the perspective. */
    public PerspectiveSpec perspective;
    /** Configuration of the associated dataspace. */
    public Dataspace dataspace;
    /** Configuration of the associated dataset. */
    public Dataset dataset;
}
