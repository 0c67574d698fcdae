/*
 * A named, labelled group of menu items, serialized as id, label and items in that order.
 */
package com.valbenia.x.ui.rest.toolbar.json;

import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.List;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({"id", "label", "items"})
public final class MenuItemGroup {
	public String id;
	public LabelDescriptionDto label;
	public List<MenuItem> items;

}
