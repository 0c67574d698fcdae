// Stand-in for the host's button layouts.
package com.valbenia.ui;

public enum UIButtonLayout
{
	TEXT_ONLY
}
