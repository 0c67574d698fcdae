// Stand-in for the host's theme function: computes a CSS value from resolved arguments; null drops the line.
package com.onwbp.core.session.settings.internal.theme;

@FunctionalInterface
public interface ThemeFunction
{
	String call(Theme aTheme, String[] someArguments);
}
