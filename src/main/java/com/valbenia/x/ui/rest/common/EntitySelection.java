/*
 * Carries a selection of dataspace, dataset and schema node for JSON exchange, pairing each key or
 * path with its label and description, plus a workflow view.
 */
package com.valbenia.x.ui.rest.common;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Represents a full selection including dataspace and dataset
 * 
 */
@JsonbPropertyOrder({
  "dataspaceKey", "dataspaceDoc",
  "datasetRef", "datasetDoc",
  "schemaNodePath", "schemaNodeDoc"
 })
public final class EntitySelection
{
  public String dataspaceKey;
  public LabelDescriptionDto dataspaceDoc;
  public String datasetRef;
  public LabelDescriptionDto datasetDoc;
  public String schemaNodePath;
  public LabelDescriptionDto schemaNodeDoc;
  public String workflowView; 
  
}
