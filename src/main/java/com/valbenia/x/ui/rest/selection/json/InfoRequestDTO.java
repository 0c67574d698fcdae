/*
 * Request body holding the dataspace key and dataset name whose information is wanted.
 */
package com.valbenia.x.ui.rest.selection.json;

public final class InfoRequestDTO
{
  public String dataspaceKey;

  public String datasetName;
}
