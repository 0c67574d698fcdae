/*
 * JSON shape of one dataspace tree node: its key, its documentation, selection flags and nested
 * child nodes.
 */
package com.valbenia.x.ui.rest.dataspace.json;

import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.List;

public final class Dataspace {
    public String key;
    public LabelDescriptionDto doc;

    public boolean hasChildren;
    public boolean canBeSelected;

    public List<Dataspace> children;
}
