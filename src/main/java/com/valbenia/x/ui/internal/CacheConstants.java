/*
 * Re-exports the theme parameter name and version parameter from ReactServiceHelper for use inside
 * this package.
 */
package com.valbenia.x.ui.internal;

import com.valbenia.userservice.ReactServiceHelper;

public final class CacheConstants
{
  public static final String THEME_PARAM_NAME = ReactServiceHelper.THEME_PARAM_NAME;

  public static String getVersionParameter()
  {
    return ReactServiceHelper.getVersionParameter();
  }
}
