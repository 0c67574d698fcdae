package com.valbenia.x.ui.rest.style;

import com.valbenia.x.ui.internal.CacheConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CacheBusting
{
  private static final Pattern urlPattern = Pattern.compile("url\\([^\\(^\\)]*\\.[a-zA-Z]*\\)");
  private static final Pattern extensionPattern = Pattern.compile("\\.[a-zA-Z]*\\)");

  /**
   * Appends the version parameter to each url(...) on the line that ends in a file extension.
   * For example, url(img/a.png) becomes url(img/a.png?<version parameter>). Lines without such a
   * url are returned unchanged.
   */
  public static String resolveURLs(String line)
  {
    Matcher urlMatcher = urlPattern.matcher(line);
    if (!urlMatcher.find()) { return line; }

    String oldURL = urlMatcher.group(0);

    Matcher extensionMatcher = extensionPattern.matcher(oldURL);
    if (!extensionMatcher.find()) { return line; }

    String endOfURL = extensionMatcher.group(0);
    // ".png)" splits to ".png". The closing bracket is added back below.
    String[] endOfURLItems = endOfURL.split("\\)");
    String newEndOfURL = endOfURLItems[0] + "?" + CacheConstants.getVersionParameter() + ")";

    // Escape '$' so that it is taken literally by the replacement below
    String newURL = extensionMatcher.replaceAll(newEndOfURL).replace("$", "\\$");

    // The first url is replaced in the text up to its end; the rest of the line is resolved the
    // same way, so each url keeps its own file.
    String rest = line.substring(urlMatcher.end());
    return urlPattern.matcher(line.substring(0, urlMatcher.end())).replaceFirst(newURL) + resolveURLs(rest);
  }
}
