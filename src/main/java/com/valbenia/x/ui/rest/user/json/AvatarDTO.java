/*
 * Immutable avatar description with image URL, initials, background color and system-user flag;
 * the helper sets the URL to a bundled image when neither picture nor initials exist.
 */
package com.valbenia.x.ui.rest.user.json;

import com.valbenia.rest.internal.annotation.NotNullable;

public final class AvatarDTO
{

  public final String url;

  public final String initials;

  @NotNullable
  public final String initialsBackgroundColor;

  @NotNullable
  public final Boolean isUserSystem;

  public AvatarDTO(
      final String anUrl,
      final String anInitials,
      final String aBackgroundColor,
      final Boolean isUserSystem)
  {
    this.url = anUrl;
    this.initials = anInitials;
    this.initialsBackgroundColor = aBackgroundColor;
    this.isUserSystem = isUserSystem;
  }
}
