/*
 * URLs the client uses to open the dataspace hierarchy and data views.
 */
package com.valbenia.x.ui.rest.user.json;

import com.valbenia.rest.internal.annotation.NotNullable;

public final class EntryPointsDTO
{
  @NotNullable
  public String dataspacesHierarchyViewURL;

  @NotNullable
  public String dataURL;
}
