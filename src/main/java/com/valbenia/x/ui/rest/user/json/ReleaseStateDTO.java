/*
 * Pre-production release banner data; Scm is null when no SCM information exists.
 */
package com.valbenia.x.ui.rest.user.json;

public final class ReleaseStateDTO
{
  public String label;

  public String titleText;

  public String description;

  public Boolean GA;

  public Boolean LPorAbove;

  public Boolean RCorAbove;

  public Boolean RTMorAbove;

  public String Scm;
}
