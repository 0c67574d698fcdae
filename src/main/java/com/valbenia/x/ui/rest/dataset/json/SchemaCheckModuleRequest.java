package com.valbenia.x.ui.rest.dataset.json;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Request for the check of a schema in a module.
 */
@JsonbPropertyOrder({"module", "schema"})
public final class SchemaCheckModuleRequest
{
  /**
   * Selected module name with version.
   */
  public String module;

  /**
   * Schema in the module.
   */
  public String schema;
}
