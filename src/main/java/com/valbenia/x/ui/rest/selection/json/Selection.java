/*
 * Mutable selection payload whose type field says which group of the other fields is meaningful.
 * Each static factory creates a fresh instance, sets its type and fills only its own fields, so
 * any field it does not touch stays null. The two data overloads differ in type: the full form
 * yields DATA with dataset, steps and display fields, while the three-argument form yields
 * DATASPACE with only perspective, dataspace and service. The custom overloads build on each
 * other, each longer one calling the shorter one and then adding one field.
 */
package com.valbenia.x.ui.rest.selection.json;

import java.util.Map;

public final class Selection
{
  public Type type;

  public String perspectiveId;
  public String dataspace;
  public String dataset;
  public String[] steps;
  public String predicate;
  public String workspaceDisplay;
  public String tableView;
  public String service;
  public Map<String, String> serviceParameters;
  public String view;
  public String startWorkitem;

  public String actionId;

  /**
   * The steps array reference is stored as given, so later changes to the caller's array show
   * through in this selection.
   */
  public static Selection data(final String aPerspectiveId,
                               final String aDataspace,
                               final String aDataset,
                               final String[] steps,
                               final String aPredicate,
                               final String aWorkspaceDisplay,
                               final String aTableView,
                               final String aService)
  {
    final Selection selection = new Selection();
    selection.type = Type.DATA;
    selection.perspectiveId = aPerspectiveId;
    selection.dataspace = aDataspace;
    selection.dataset = aDataset;
    selection.steps = steps;
    selection.predicate = aPredicate;
    selection.workspaceDisplay = aWorkspaceDisplay;
    selection.tableView = aTableView;
    selection.service = aService;
    return selection;
  }

  public static Selection data(final String aPerspectiveId, final String aDataspace, final String aService)
  {
    final Selection selection = new Selection();
    selection.type = Type.DATASPACE;
    selection.perspectiveId = aPerspectiveId;
    selection.dataspace = aDataspace;
    selection.service = aService;
    return selection;
  }

  /**
   * Sets no perspective or dataspace, because a workflow selection is identified by its view and
   * its optional start work item.
   */
  public static Selection workflow(final String aView,
                                   final String aPredicate,
                                   final String aWorkspaceDisplay,
                                   final String aTableView,
                                   final String aStartWorkitem)
  {
    final Selection selection = new Selection();
    selection.type = Type.WORKFLOW;
    selection.view = aView;
    selection.predicate = aPredicate;
    selection.workspaceDisplay = aWorkspaceDisplay;
    selection.tableView = aTableView;
    selection.startWorkitem = aStartWorkitem;
    return selection;
  }

  public static Selection custom(final String aPerspectiveId, String anActionId)
  {
    final Selection selection = new Selection();
    selection.type = Type.CUSTOM;
    selection.perspectiveId = aPerspectiveId;
    selection.actionId = anActionId;
    return selection;
  }

  public static Selection custom(final String aPerspectiveId, String anActionId, String workspaceDisplay)
  {
    // Reusing the two-argument factory keeps type CUSTOM and the perspective and action fields set
    // the same way in every custom overload.
    final Selection selection = custom(aPerspectiveId, anActionId);
    selection.workspaceDisplay = workspaceDisplay;
    return selection;
  }

  public static Selection custom(final String aPerspectiveId, String anActionId, String workspaceDisplay, String startWorkitem)
  {
    final Selection selection = custom(aPerspectiveId, anActionId, workspaceDisplay);
    selection.startWorkitem = startWorkitem;
    return selection;
  }

  public enum Type
  {
    DATA, DATASPACE, WORKFLOW, CUSTOM, ADMINISTRATION
  }
}
