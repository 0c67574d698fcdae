// Stand-in for the host's names of the user interface's HTTP parameters.
package com.valbenia.ui;

public final class UIHttpConstants
{
	public static final String PNAME_BRANCH = "branch";
	public static final String PNAME_INSTANCE = "instance";
	public static final String PNAME_XPATH = "xpath";
}
