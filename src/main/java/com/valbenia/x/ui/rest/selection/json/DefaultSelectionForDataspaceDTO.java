/*
 * Carries only a dataspace identifier, for requesting a default dataspace selection.
 */
package com.valbenia.x.ui.rest.selection.json;

public final class DefaultSelectionForDataspaceDTO
{
  public String dataspace;
}
