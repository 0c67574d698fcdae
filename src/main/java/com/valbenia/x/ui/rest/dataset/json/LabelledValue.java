package com.valbenia.x.ui.rest.dataset.json;

/**
 * Labelled value: value and label that can be displayed in a list.
 * Designed to be converted to and from JSON.
 * 
 * @param <T> type of value.
 */
public final class LabelledValue<T>
{
  /**
   * Value
   */
  public T value;
  
  /**
   * Label to be displayed
   */
  public String label;
}
