/*
 * Response payload describing a dataspace and a dataset, each with a label and an access flag. The
 * dataspace part also says which dataset operations are allowed. Primitive isAllowed flags default
 * to false when unset.
 */
package com.valbenia.x.ui.rest.selection.json;

import com.valbenia.rest.internal.annotation.NotNullable;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

public final class InfoResponseDTO
{
  public DataspaceInfoDTO dataspace;
  public DatasetInfoDTO dataset;

  public static final class DatasetInfoDTO
  {
    @NotNullable
    public String name;
    public LabelDescriptionDto label;
    public boolean isAllowed;
  }

  public static final class DataspaceInfoDTO
  {
    @NotNullable
    public String key;
    public LabelDescriptionDto label;
    public boolean isAllowed;
    public OperationsOnDatasetDTO allowedDatasetOperations;
  }
}
