package com.valbenia.x.ui.rest.dataset.json;

import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.Map;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * Request for the creation of a dataset based on a module.
 */
@JsonbPropertyOrder({"dataspace", "name", "owner", "module", "schema", "localizedDocumentation"})
public final class DatasetCreationModuleRequest
{
  /**
   * Unique key of the dataspace containing the new dataset.
   * The dataspace must be a project if a profile owner has been specified for the new dataset.
   */
  public String dataspace;
  
  /**
   * Unique name of the new dataset.
   */
  public String name;
  
  /**
   * Security owner specification of the new dataset.
   * It must be null if the dataset is to the repository.
   * If a profile, possibly concatenated with authorization groups,
   * it must match the dataspace profile, and the dataset does not inherit authorization groups from the dataspace.
   * If a role, the dataset inherits the authorization groups of the dataspace.
   * If both a role and a profile, the profile must match the dataspace profile,
   * and the dataset inherits the dataspace authorization groups.
   */
  public String owner;
  
  /**
   * Selected module name with version.
   */
  public String module;
  
  /**
   * Selected schema name.
   */
  public String schema;

  /**
   * User given labels and descriptions by locale key (the locale keys would be "en", "en-US", etc.).
   * If localization is disabled, or the dataspace is not a project, then only one item must be present
   * in this map, having the empty string key for its locale key.
   */
  public Map<String, LabelDescriptionDto> localizedDocumentation;
}
