/*
 * Root JSON object of a toolbar: its id, its name and its ordered top-level elements.
 */
package com.valbenia.x.ui.rest.toolbar.json;

import java.util.List;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({"id", "name", "elements"})
public final class Toolbar {
	public String id;
	public String name;
	public List<ToolbarElement> elements;

}
