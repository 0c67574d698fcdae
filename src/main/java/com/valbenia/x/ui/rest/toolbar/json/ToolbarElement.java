/*
 * JSON shapes for top-level toolbar elements: a separator, or a labelled button that either
 * triggers one action or opens a menu of groups.
 */
package com.valbenia.x.ui.rest.toolbar.json;

import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.List;

import javax.json.bind.annotation.JsonbPropertyOrder;

public abstract class ToolbarElement {
	public String id;

	/**
	 * The private constructor leaves the nested classes as the only subclasses.
	 */
	private ToolbarElement() {}

	public static final class Separator extends ToolbarElement {}

	public static abstract class Button extends ToolbarElement {
		public LabelDescriptionDto label;
		/**
		 * Holds the layout taken from the toolbar bean's display settings.
		 */
		public String layout;
	}

	@JsonbPropertyOrder({"id", "type", "label", "layout", "action"})
	public static final class ActionButton extends Button {
		public final String type = "action";
		public Action action;
	}

	@JsonbPropertyOrder({"id", "type", "label", "layout", "menu"})
	public static final class MenuButton extends Button {
		public final String type = "menu";
		public List<MenuItemGroup> menu;
	}
}
