/*
 * Top-level user payload for the UI, combining identity, locale, density, configuration, entry
 * points, avatar, preferences and help settings. The helper fills only displayName, avatar and
 * isAdministrator, and releaseState is null in production or when warnings are disabled.
 */
package com.valbenia.x.ui.rest.user.json;

import com.valbenia.rest.internal.annotation.NotNullable;
import com.valbenia.ui.perspective.DisplayDensity;

import java.util.List;

public final class UserDetails
{
  public String login;

  public String displayName;

  public String locale;

  public DisplayDensity density;

  public ApplicationConfig applicationConfig;

  @NotNullable
  public EntryPointsDTO entryPoints;

  public AvatarDTO avatar;

  public List<ShortenedLocale> shortenedLocales;

  public String linkToHelp;

  public boolean isContextualHelpEnabled;

  public ReleaseStateDTO releaseState;

  public UserPreferences preferences;

  public String versionParameter;

  public boolean isAdministrator;
}
