// Stand-in for the host's For: the use a product name is formatted for.
package com.onwbp.boot;

public enum For
{
	UI, LABEL
}
