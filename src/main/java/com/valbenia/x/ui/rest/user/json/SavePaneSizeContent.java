/*
 * Request body carrying the one navigation pane width to save.
 */
package com.valbenia.x.ui.rest.user.json;

public final class SavePaneSizeContent
{
  public int size;
}
