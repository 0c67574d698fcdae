package com.valbenia.x.ui.rest.style;

import com.onwbp.base.misc.EbxRuntimeException;
import com.onwbp.boot.VM;
import com.onwbp.boot._ProductInfo;
import com.onwbp.core.session.settings.internal.theme.Theme;
import com.onwbp.core.session.settings.internal.theme.ThemeCache;
import com.onwbp.core.session.settings.internal.theme.ThemeColorVariable;
import com.onwbp.core.session.settings.internal.theme.ThemeDimensionVariable;
import com.onwbp.core.session.settings.internal.theme.ThemeFunction;
import com.onwbp.core.session.settings.internal.theme.ThemeMapping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.InternalServerErrorException;

/**
 * Resolves theme variables in a CSS template held in static state. Results for each theme are kept
 * by ThemeCache.
 */
public final class ThemeResolver
{
  /* Patterns to find theme variables */
  private static final Pattern colorPattern = Pattern.compile("(^.*?)(#[a-fA-F0-9]{6})(.*)$");
  /**
   * A dimension is digits followed by ebxPx, directly after a colon and at most one space. The
   * lazy prefix makes the first such value match.
   */
  private static final Pattern dimensionPattern = Pattern.compile("(^.*?:\\s?)([0-9]*ebxPx)(.*)$");
  /**
   * The greedy prefix makes the last $ui.resources.root$ on the line match.
   */
  private static final Pattern urlPattern = Pattern.compile("(^.*)(\\$ui\\.resources\\.root\\$)(.*$)");

  /* Pattern to find functions */
  private static final Pattern functionPattern = Pattern
      .compile("^(.*?)\"?##([a-zA-Z-]*)\\(([a-zA-Z0-9-,.\\s%#()]*)\\)\"?(.*)$");
  /**
   * Removes runs of two or more whitespace characters entirely; a single space is kept.
   */
  private static final Pattern whitespacesAndTabsPattern = Pattern.compile("\\s{2,}");
  private static final Pattern endOfBlockPattern = Pattern.compile("(.*)}$");

  /* Variables to store the CSS template and to know lines with themes variables to resolve */
  private static List<String> template = null;
  /**
   * Holds indexes into template of the lines that need resolving. loadTemplate replaces both
   * fields together.
   */
  private static Set<Integer> interestingLines = null;

  /**
   * Check if a line contains a theme variable to resolve.
   *
   * @param line
   *          line to check
   * @return true if the line contains a theme variable to resolve, else false
   */
  private static boolean containsAThemeVariable(String line)
  {
    // Any ##name(...) call counts here, even one that ThemeMapping does not know.
    if (functionPattern.matcher(line).matches())
    {
      return true;
    }

    // The pattern is anchored, so it yields at most one match: the first six-digit hex color. Only
    // that color is looked up.
    Matcher colorMatcher = colorPattern.matcher(line);
    while (colorMatcher.find())
    {
      if (ThemeMapping.getThemeColorVariable(colorMatcher.group(2)) != null)
      {
        return true;
      }
    }

    Matcher dimensionMatcher = dimensionPattern.matcher(line);
    while (dimensionMatcher.find())
    {
      if (ThemeMapping.getThemeDimensionVariable(dimensionMatcher.group(2)) != null)
      {
        return true;
      }
    }

    // A url token counts without a ThemeMapping check; resolveLine does that check.
    Matcher urlMatcher = urlPattern.matcher(line);
    if (urlMatcher.find())
    {
      return true;
    }

    return false;
  }

  /**
   * Resolve theme varaible of function parameters with their corresponding values in the user's theme and return
   * the resolved function.
   *
   * @param functionName
   *          name of the function to resolve
   * @param args
   *          arguments of the function to resolve
   * @param theme
   *          user's theme
   * @return the resolved CSS function
   */
  private static String resolveFunction(String functionName, String args, Theme theme)
  {
    // Arguments holding a nested ##function are resolved first, so the outer function receives the
    // computed value. The split then happens at every comma, including commas inside nested
    // brackets.
    String[] argsList;
    Matcher functionMatcher = functionPattern.matcher(args);

    if (functionMatcher.matches())
    {
      String newArgs = resolveLine(args, theme);
      argsList = newArgs.split(",");
    }
    else
    {
      argsList = args.split(",");
    }

    /* Search for theme variables */
    for (int i = 0; i < argsList.length; ++i)
    {
      String arg = argsList[i];

      // matches() succeeds for any argument that contains a hex color. The whole argument text,
      // spaces included, is then looked up, and unknown text stays unchanged.
      if (colorPattern.matcher(arg).matches())
      {
        argsList[i] = resolveColorValueInTheme(arg, theme);
      }
    }

    for (int i = 0; i < argsList.length; ++i)
    {
      String arg = argsList[i];

      if (dimensionPattern.matcher(arg).matches())
      {
        argsList[i] = resolveDimensionValueInTheme(arg, theme);
      }
    }

    // An unknown function throws in the internal development environment. Elsewhere it is removed
    // from the output.
    ThemeFunction function = ThemeMapping.getFunction(functionName);
    if (function == null)
    {
      if (VM.dev.isInternalDevelopmentEnvironment())
      {
        throw new EbxRuntimeException(
            MessageFormat.format("\"{0}\" does not match any re-implemented function.", functionName));
      }
      else
      {
        return "";
      }
    }

    String result = function.call(theme, argsList);

    // Returning null makes resolveLine drop the whole line.
    if (result == null)
    {
      return null;
    }

    /* Remove extra whitespace */
    return whitespacesAndTabsPattern.matcher(result).replaceAll("");
  }

  /**
   * Resolve a color variable in a user's theme.
   *
   * @param rawColor
   *          color variable to resolve
   * @param theme
   *          user's theme
   * @return the resolved color value
   */
  private static String resolveColorValueInTheme(String rawColor, Theme theme)
  {
    ThemeColorVariable variable = ThemeMapping.getThemeColorVariable(rawColor);
    if (variable != null)
    {
      return theme.resolveColorValue(variable);
    }
    return rawColor;
  }

  /**
   * Resolve a dimension variable in a user's theme.
   *
   * @param rawDimension
   *          dimension variable to resolve
   * @param theme
   *          user's theme
   * @return the resolved dimension value
   */
  private static String resolveDimensionValueInTheme(String rawDimension, Theme theme)
  {
    ThemeDimensionVariable variable = ThemeMapping.getThemeDimensionVariable(rawDimension);
    if (variable != null)
    {
      return theme.resolveDimensionValue(variable);
    }
    return rawDimension;
  }

  /**
   * Resolve the first dimension, color, url variable or function and continue the line resolution.
   *
   * @param line
   *          line to resolve
   * @param theme
   *          user's theme
   * @return the resolved line
   */
  private static String resolveLine(String line, Theme theme)
  {
    // Each step replaces one token and recurses on the text before and after it. Both are strictly
    // shorter, so the recursion ends.
    int startIndexDimension, startIndexColor, startIndexUrl, startIndexFunction;
    Matcher colorMatch, dimensionMatch, urlMatch, functionMatch;

    startIndexDimension = startIndexColor = startIndexUrl = startIndexFunction = -1;

    /* Search for a function */
    functionMatch = functionPattern.matcher(line);
    if (functionMatch.matches())
    {
      startIndexFunction = functionMatch.group(1).length();
    }

    /* Search for a theme color variable */
    colorMatch = colorPattern.matcher(line);
    // The guard stops at the first mapped color. With the anchored pattern the loop runs at most
    // once.
    while (startIndexColor == -1 && colorMatch.find())
    {
      if (ThemeMapping.getThemeColorVariable(colorMatch.group(2)) != null)
      {
        startIndexColor = colorMatch.group(1).length();
      }
    }

    /* Search for a theme dimension variable */
    dimensionMatch = dimensionPattern.matcher(line);
    while (startIndexDimension == -1 && dimensionMatch.find())
    {
      if (ThemeMapping.getThemeDimensionVariable(dimensionMatch.group(2)) != null)
      {
        startIndexDimension = dimensionMatch.group(1).length();
      }
    }

    /* Search for a theme url variable */
    urlMatch = urlPattern.matcher(line);
    while (startIndexUrl == -1 && urlMatch.find())
    {
      if (ThemeMapping.getThemeURLVariable(urlMatch.group(2)) != null)
      {
        startIndexUrl = urlMatch.group(1).length();
      }
    }

    /* Search for a end of line */
    Matcher endOfLineMatch = endOfBlockPattern.matcher(line);

    /* Determine the first matching */
    if (startIndexFunction != -1 && (startIndexColor == -1 || startIndexFunction < startIndexColor))
    {
      String resolvedFunction = resolveFunction(functionMatch.group(2), functionMatch.group(3), theme);
      if (resolvedFunction == null)
      {
        // Drops the rest of the line but keeps a trailing closing brace, so the CSS block stays
        // closed.
        return endOfLineMatch.find() ? "}" : "";
      }

      // Quotes around the call are consumed by the pattern and not written back.
      return resolveLine(functionMatch.group(1),theme) + resolvedFunction + resolveLine(functionMatch.group(4),theme);
    }

    // Only a function and a color are ordered by position. Dimension and url are compared only
    // with the function, so a color anywhere on the line is handled before them, and a dimension
    // before a url; a token in the text before the handled one is resolved with that text.
    if (startIndexColor != -1 && (startIndexFunction == -1 || startIndexColor < startIndexFunction))
    {
      return resolveLine(colorMatch.group(1),theme)
          + theme.resolveColorValue(ThemeMapping.getThemeColorVariable(colorMatch.group(2)))
          + resolveLine(colorMatch.group(3),theme);
    }

    if (startIndexDimension != -1 && (startIndexFunction == -1 || startIndexDimension < startIndexFunction))
    {
      return resolveLine(dimensionMatch.group(1),theme)
          + theme.resolveDimensionValue(ThemeMapping.getThemeDimensionVariable(dimensionMatch.group(2)))
          + resolveLine(dimensionMatch.group(3),theme);
    }

    if (startIndexUrl != -1 && (startIndexFunction == -1 || startIndexUrl < startIndexFunction))
    {
      return resolveLine(urlMatch.group(1),theme)
          + theme.resolveURLValue(ThemeMapping.getThemeURLVariable(urlMatch.group(2)))
          + resolveLine(urlMatch.group(3),theme);
    }

    return line;
  }

  /**
   * Resolve the template file with the user's theme.
   *
   * @param userTheme
   *          user's theme
   * @return resolved CSS template
   */
  static StringBuilder resolveTemplateWith(Theme userTheme)
  {
    // Both fields are set only by loadTemplate, which must have run first.
    if (template == null || interestingLines == null)
    {
      throw new InternalServerErrorException("Theme engine has not been initialized.");
    }

    // The returned builder may be the cached instance, so callers should only read it.
    StringBuilder result = ThemeCache.getThemeIfCached(userTheme);

    if (result == null)
    {
      result = new StringBuilder();

      for (int i = 0; i < template.size(); ++i)
      {
        String line = template.get(i);
        /* Only resolve theme variables in lines that really need it */
        if (interestingLines.contains(i))
        {
          line = resolveLine(line, userTheme);
        }
        // readLine removed the line breaks, so lines are joined directly. Only the header ends
        // with a newline.
        result.append(line);
      }
      ThemeCache.saveTheme(userTheme, result);
    }

    return result;
  }

  /**
   * Load a stream (css template) and save it in memory.
   *
   * @param templateStream
   *          css template to be saved in memory
   * @throws IOException
   */
  static void loadTemplate(InputStream templateStream) throws IOException
  {
    // Called before reading, so it runs even when reading fails.
    ThemeCache.changeThemesTimestamp(-1);
    // An InputStreamReader without a charset decodes with the platform default.
    try(InputStreamReader streamReader = new InputStreamReader(templateStream))
    {
      try(BufferedReader buffReader = new BufferedReader(streamReader))
      {

        List<String> newTemplate = new ArrayList<>();
        Set<Integer> newInterestingLines = new HashSet<>();

        /* Insert header copyright message. */
        newTemplate.add("/*! * " + _ProductInfo.getCopyrightTextStatement() + "*/\n");

        String line;
        // Starts at 1 because index 0 of newTemplate is the header, which keeps indexes aligned
        // with template.get(i).
        int lineIndex = 1;
        while ((line = buffReader.readLine()) != null)
        {
          String lineWithNewURL = CacheBusting.resolveURLs(line);
          // Detection runs on the cache-busted line before whitespace is stripped.
          if (containsAThemeVariable(lineWithNewURL))
          {
            newInterestingLines.add(lineIndex);
          }
          newTemplate.add(whitespacesAndTabsPattern.matcher(lineWithNewURL).replaceAll(""));
          lineIndex++;
        }

        // Replace the template only once it is fully read
        template = newTemplate;
        interestingLines = newInterestingLines;
      }
    }
  }
}
