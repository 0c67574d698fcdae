package com.valbenia.x.ui.rest.dataset.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Response to validation quantities through a REST request.
 * <br>
 * Validation messages might be shortened if the threshold is reached. 
 */
@JsonbPropertyOrder({"fatalQty", "errorQty", "warningQty", "infoQty", "validationMessagesThreshold"})
public final class DatasetValidationQuantitiesResponse
{
  /**
   * Quantity of fatals.
   */
  public int fatalQty;
  
  /**
   * Quantity of errors.
   */
  public int errorQty;
  
  /**
   * Quantity of warnings.
   */
  public int warningQty;
  
  /**
   * Quantity of informations.
   */
  public int infoQty;
  
  /**
   * Maximum number of elements in each list.
   */
  public int validationMessagesThreshold;
}
