/*
 * Request form of the data selection holder, adding a nullable flag for falling back to a default
 * dataset.
 */
package com.valbenia.x.ui.rest.selection.json;

public final class DefaultSelectionForDataRequestDTO
    extends DefaultSelectionForDataDTO
{
  public Boolean fallbackToDefaultDatasetIfNotFound;
}
