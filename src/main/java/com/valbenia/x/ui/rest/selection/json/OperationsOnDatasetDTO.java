/*
 * Nullable flags that tell whether selecting and creating datasets are allowed.
 */
package com.valbenia.x.ui.rest.selection.json;

public final class OperationsOnDatasetDTO
{
  public Boolean isSelectionAllowed;
  public Boolean isCreationAllowed;
}
