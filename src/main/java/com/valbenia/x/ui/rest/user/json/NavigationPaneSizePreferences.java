package com.valbenia.x.ui.rest.user.json;

/**
 * A POJO storing the widths of the navigation panes.
 */
public final class NavigationPaneSizePreferences
{
  /**
   * The widths are primitives, so a width that was never set reads 0.
   */
  public int data;

  public int dataspace;

  public int workflow;

  public int customPerspective;
}
