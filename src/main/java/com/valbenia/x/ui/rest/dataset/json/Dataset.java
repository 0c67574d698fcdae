package com.valbenia.x.ui.rest.dataset.json;

import com.valbenia.rest.internal.annotation.NotNullable;
import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.List;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Dataset Node,
 * used in trees representation of datasets.
 */
@JsonbPropertyOrder({"dataspaceKey", "ref", "doc", "nodes"})
public final class Dataset
{
  /**
   * Full name of the dataset.
   */
  @NotNullable
  public String ref;

  /**
   * Label and description.
   */
  @NotNullable
  public LabelDescriptionDto doc;
  
  /**
   * Tells if the dataset has children,
   * helps UI design.
   */
  public boolean hasChildren;

  /**
   * Tells if the dataset can be selected,
   * helps UI design.
   */  
  public boolean canBeSelected;

  /**
   * Tells if the user can create a child dataset,
   * helps UI design.
   */  
  public boolean canCreateChildDataset;

  /**
   * All children.
   */
  @NotNullable
  public List<Dataset> children;
}
