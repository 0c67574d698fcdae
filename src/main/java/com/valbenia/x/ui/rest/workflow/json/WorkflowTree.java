/*
 * JSON-B bean for one node of a recursive tree: key, doc, clickable flag, child nodes and depth,
 * written in that order.
 */
package com.valbenia.x.ui.rest.workflow.json;

import java.util.List;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({"key", "doc", "clickable", "children", "depth"})
@SuppressWarnings("unused")
public final class WorkflowTree
{
	public WorkflowTree()
	{
		super();
	}

	public String key;

	public WorkflowTreeDoc doc;

	public Boolean clickable;

	public List<WorkflowTree> children;

	public int depth;
}
