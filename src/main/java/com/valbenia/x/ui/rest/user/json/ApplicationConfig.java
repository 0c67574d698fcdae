/*
 * Client-side application settings sent to the UI: polling interval, server mode, exit
 * redirections, window name, logging, product branding and feature switches. Fields without
 * NotNullable, such as both redirection policies, the password reminder flag and the login URL,
 * may be null.
 */
package com.valbenia.x.ui.rest.user.json;

import com.valbenia.rest.internal.annotation.NotNullable;
import com.valbenia.x.ui.rest.log.json.LogConfig;

public final class ApplicationConfig
{
  @NotNullable
  public Integer workflowInboxCounterPollingIntervalSec;

  @NotNullable
  public String serverMode;

  public RedirectionPolicy normalExitPolicyRedirection;

  public RedirectionPolicy errorExitPolicyRedirection;

  @NotNullable
  public String windowName; // The name defined in the browser

  // Logging configuration
  @NotNullable
  public LogConfig logConfig;

  @NotNullable
  public String productName;

  @NotNullable
  public String welcomeMessage;

  public Boolean isPasswordReminderEnabled;

  public String loginBaseURL;

  @NotNullable
  public String productVendorURL;

  @NotNullable
  public String productVendorName;

  @NotNullable
  public String copyrightDate;

  public boolean isSidebarEnabled;

  /**
   * Target URL and frame name used for one redirection.
   */
  public static final class RedirectionPolicy
  {
    public String url;

    public String targetFrameName;
  }
}
