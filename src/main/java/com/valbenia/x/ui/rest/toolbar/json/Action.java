/*
 * JSON shapes for the three kinds of action a toolbar entry can trigger, each marked by its
 * constant type field, with a shared label.
 */
package com.valbenia.x.ui.rest.toolbar.json;

import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.Map;

import javax.json.bind.annotation.JsonbPropertyOrder;

public abstract class Action {
	public LabelDescriptionDto label;

	/**
	 * The private constructor leaves the nested classes as the only subclasses, so ServiceAction,
	 * ComponentAction and FunctionCallAction are the only kinds.
	 */
	private Action() {}

	@JsonbPropertyOrder({"type", "label", "service", "params"})
	public static final class ServiceAction extends Action {
		public final String type = "service";
		public String service;
		public Map<String, Object> params;
	}

	@JsonbPropertyOrder({"type", "label", "modulePath", "componentName", "params"})
	public static final class ComponentAction extends Action {
		public final String type = "component";
		public String modulePath;
		public String componentName;
		public Map<String, Object> params;
	}

	@JsonbPropertyOrder({"type", "label", "modulePath", "functionName", "params"})
	public static final class FunctionCallAction extends Action {
		public final String type = "function";
		public String modulePath;
		public String functionName;
		public Map<String, Object> params;
	}
}
