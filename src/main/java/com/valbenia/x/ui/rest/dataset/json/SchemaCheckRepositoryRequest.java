package com.valbenia.x.ui.rest.dataset.json;

/**
 * Request for the check of a schema in a repository.
 */
public final class SchemaCheckRepositoryRequest
{
  /**
   * URI defining the schema location in repository.
   */
  public String repository;
}
