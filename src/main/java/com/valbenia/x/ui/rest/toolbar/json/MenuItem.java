/*
 * JSON shapes for entries inside a menu group: either a submenu holding further groups or an
 * action item, marked by type "menu" or "action".
 */
package com.valbenia.x.ui.rest.toolbar.json;

import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.List;

import javax.json.bind.annotation.JsonbPropertyOrder;

public abstract class MenuItem {
	public LabelDescriptionDto label;

	/**
	 * The private constructor leaves the two nested classes as the only subclasses.
	 */
	private MenuItem() {}

	@JsonbPropertyOrder({"type", "label", "menu"})
	public static final class SubMenu extends MenuItem {
		public final String type = "menu";
		public List<MenuItemGroup> menu;
	}

	@JsonbPropertyOrder({"type", "label", "action", "isChecked"})
	public static final class ActionItem extends MenuItem {
		public final String type = "action";
		public Action action;
		public Boolean isChecked;
	}
}
