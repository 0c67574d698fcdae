/*
 * Plain data holder naming a dataspace, a dataset, a step path and a node category for a default
 * data selection.
 */
package com.valbenia.x.ui.rest.selection.json;

public class DefaultSelectionForDataDTO
{
  public String dataspace;

  public String dataset;

  public String[] steps;

  public String nodeCategory;
}
