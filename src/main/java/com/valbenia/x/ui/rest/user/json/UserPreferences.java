package com.valbenia.x.ui.rest.user.json;

/**
 * A POJO that references a {@link NavigationPaneSizePreferences}
 */
public final class UserPreferences
{
  /**
   * Holds the stored pane widths of the user it was built for.
   */
  public NavigationPaneSizePreferences navigationPaneSize;
}
