/*
 * Holds the REST path fragments of the UI services as string constants. Most carry the
 * TypeScriptConstant annotation, one of them with an explicit alias, while the dataset tree and
 * dataset validation URLs and the private panel-size base carry none. Service roots end in a
 * version segment such as /v1, and shorter sub-paths are meant to follow them. The documentation
 * templates contain positional placeholders %0 to %3 that a caller must fill in order.
 */
package com.valbenia.x.ui.rest;

import com.onwbp.base.misc.constant.TypeScriptConstant;

public final class ServiceConstants
{
  /**
   * The private constructor keeps the class from being instantiated elsewhere, since it holds only
   * constants.
   */
  private ServiceConstants()
  {
    super();
  }

  /**
   * The only constant given an explicit typeScriptAlias; like the theme root, it has no leading
   * slash.
   */
  @TypeScriptConstant(typeScriptAlias="REST_PREFIX")
  public static final String REST_PREFIX = "rest";

  @TypeScriptConstant
  public static final String REST_PERSPECTIVE_SERVICE_URL = "/perspective/v1";

  @TypeScriptConstant
  public static final String REST_PERSPECTIVE_DEFAULT_SERVICE_URL = "/default";

  @TypeScriptConstant
  public static final String REST_PERSPECTIVE_ITEM_SERVICE_URL = "/item";

  @TypeScriptConstant
  public static final String REST_PERSPECTIVE_INFO_SERVICE_URL = "/info";

  @TypeScriptConstant
  public static final String REST_PERSPECTIVE_LIST_SERVICE_URL = "/list";

  @TypeScriptConstant
  public static final String REST_PERSPECTIVE_SET_FAVORITE_SERVICE_URL = "/setFavorite";

  @TypeScriptConstant
  public static final String REST_PERSPECTIVE_UNSET_FAVORITE_SERVICE_URL = "/unsetFavorite";

  @TypeScriptConstant
  public static final String REST_PERSPECTIVE_ADVANCED_SERVICE_URL = "/advanced";

  @TypeScriptConstant
  public static final String REST_DATASET_CREATION_SERVICE_URL = "/datasetCreation/v1";

  /**
   * Has no TypeScriptConstant annotation, unlike its neighbours; the dataset validation URL is the
   * same.
   */
  public static final String REST_DATASET_TREE_SERVICE_URL = "/datasetTree/v1";

  @TypeScriptConstant
  public static final String REST_WORKFLOW_TREE_SERVICE_URL = "/workflowTree/v1";

  @TypeScriptConstant
  public static final String REST_WORKFLOW_TREE_SERVICE_VIEW_PARAMETER = "view";

  @TypeScriptConstant
  public static final String REST_WORKFLOW_INBOX_ITEMS_SERVICE_URL = "/inboxItems";

  /**
   * Nested under the inbox items path, so it is the flush action on /inboxItems.
   */
  @TypeScriptConstant
  public static final String REST_WORKFLOW_FLUSH_INBOX_COUNTER_CACHE_SERVICE_URL = "/inboxItems/flush";

  /**
   * Unlike every other versioned service root here, this one has no leading slash.
   */
  @TypeScriptConstant
  public static final String REST_THEME_SERVICE_URL = "theme/v1";

  @TypeScriptConstant
  public static final String REST_SCHEMA_VALIDATION_SERVICE_URL = "/schemaValidation/v1";

  public static final String REST_DATASET_VALIDATION_SERVICE_URL = "/datasetValidation/v1";

  @TypeScriptConstant
  public static final String REST_DOCUMENTATION_SERVICE_URL = "/documentation/v1";

  /**
   * Replacing %0 with ds1 and %1 with true would give
   * /documentation/v1/dataspace/ds1?functional=true.
   */
  @TypeScriptConstant
  public static final String REST_DOCUMENTATION_DATASPACE_SERVICE_URL =
      REST_DOCUMENTATION_SERVICE_URL + "/dataspace/%0?functional=%1";

  @TypeScriptConstant
  public static final String REST_DOCUMENTATION_DATASET_SERVICE_URL =
      REST_DOCUMENTATION_SERVICE_URL + "/dataset/%0/%1";

  /**
   * Takes four placeholders: three path segments, then the tabularView query value as %3.
   */
  @TypeScriptConstant
  public static final String REST_DOCUMENTATION_DATANODE_SERVICE_URL =
      REST_DOCUMENTATION_SERVICE_URL + "/datanode/%0/%1/%2?tabularView=%3";

  @TypeScriptConstant
  public static final String REST_PERSPECTIVE_ICONS_SERVICE_URL = "/icons";

  @TypeScriptConstant
  public static final String REST_USER_SERVICE_ROOT_URL = "/user/v1";

  /**
   * The private base shared by the four panel-size paths below, so the data variant is
   * /preferences/panelsize/data.
   */
  private static final String REST_USER_SERVICE_SET_PANEL_SIZE_URL = "/preferences/panelsize";

  @TypeScriptConstant
  public static final String REST_USER_SERVICE_SET_DATA_PANEL_SIZE_URL = REST_USER_SERVICE_SET_PANEL_SIZE_URL + "/data";

  @TypeScriptConstant
  public static final String REST_USER_SERVICE_SET_DATASPACE_PANEL_SIZE_URL = REST_USER_SERVICE_SET_PANEL_SIZE_URL + "/dataspace";

  @TypeScriptConstant
  public static final String REST_USER_SERVICE_SET_WORKFLOW_PANEL_SIZE_URL = REST_USER_SERVICE_SET_PANEL_SIZE_URL + "/workflow";

  @TypeScriptConstant
  public static final String REST_USER_SERVICE_SET_CUSTOM_PERSPECTIVE_PANEL_SIZE_URL = REST_USER_SERVICE_SET_PANEL_SIZE_URL + "/perspective";

  @TypeScriptConstant
  public static final String REST_PERSPECTIVE_AVATAR_POSITION_SERVICE_URL = "/avatar/position";
}
