/*
 * Holds a display density value as text for JSON exchange.
 */
package com.valbenia.x.ui.rest.user.json;

public final class DensitySpec
{
  public String density;
}
