package com.valbenia.x.ui.rest.user.json;

/**
 * This class represents a shortened Locale that will be sent to the client.
 * 
 * The client will receive only 2 fields: one for the code, one for the name. The
 * {@link java.util.Locale} class contains much more data that is not used by the client side.
 * This way we avoid sending useless data.
 */
public final class ShortenedLocale
{
  /**
   * The code of the locale, in fact the output of the method
   * {@link java.util.Locale#toLanguageTag()}
   */
  public String key;

  /**
   * The name of the locale used in the UI, ie the output of the method
   * {@link java.util.Locale#getDisplayName(java.util.Locale)}
   */
  public String localizedValue;
}
