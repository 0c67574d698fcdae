package com.valbenia.x.ui.rest.dataset.json;

/**
 * Request for the check of a schema at an URI.
 */
public final class SchemaCheckUriRequest
{
  /**
   * URI defining the schema location.
   */
  public String uri;
}
