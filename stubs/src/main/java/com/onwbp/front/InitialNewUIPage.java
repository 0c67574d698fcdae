// Stand-in for the host's constants of the user interface page.
package com.onwbp.front;

public final class InitialNewUIPage
{
	public static final String STORAGE_KEY_PATH = "/key";
	public static final String RESCUE_MODE_PATH = "/rescue";
	public static final String KEY_PREFIX = "ui-storage:";
}
