package com.valbenia.x.ui.rest.dataset.json;

import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.Map;

import javax.json.bind.annotation.JsonbPropertyOrder;

/**
 * New child dataset request content.
 *
 */
@JsonbPropertyOrder({"dataspace", "parent", "name", "owner", "localizedDocumentation"})
public final class ChildDatasetCreationRequest
{
  /**
   * Unique key of the dataspace containing the new dataset.
   * The dataspace must be a project if a profile owner has been specified for the new dataset.
   */
  public String dataspace;
  
  /**
   * Full name of the parent dataset.
   */
  public String parent;

  /**
   * Name of the new child dataset, which must start with the parent name followed by an underscore.
   */
  public String name;
 
  /**
   * Security owner specification of the new child dataset.
   * It must be null if the dataspace is not a project.
   * If null, the owner is either absent (null), or inherited from parent.
   * If a profile but with no authorization groups, the owner is the profile,
   * and it does not inherit from parent.
   * If a role, or both a role and a profile, the owner is inherited from parent.
   */
  public String owner;

  /**
   * User given labels and descriptions by locale key (the locale keys would be "en", "en-US", etc.).
   * If localization is disabled, or the dataspace is not a project, then only one item must be present
   * in this map, having the empty string key for its locale key.
   */
  public Map<String, LabelDescriptionDto> localizedDocumentation;
}
