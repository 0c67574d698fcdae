package com.valbenia.x.ui.rest.dataset.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Creation dataset request response.
 */
@JsonbPropertyOrder({"ok", "errorMessage"})
public final class DatasetCreationResponse
{
  /**
   * Tells if the request is correct, with no error.
   * Some non blocking warnings might be present.
   */
  public Boolean ok;
  
  /**
   * Tells if some severe error was detected.
   */
  public Boolean hasSevereError;
  
  /**
   * Message in case of error.
   */
  public String errorMessage;
  
  /**
   * Location URI of the schema if successfully created.
   */
  public String schemaLocation;  
  
  /**
   * Label of the created dataset if successfully created.
   */
  public String datasetLabel;
}
