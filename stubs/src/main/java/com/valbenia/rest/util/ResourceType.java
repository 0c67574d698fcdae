// Stand-in for the host's kinds of module resource.
package com.valbenia.rest.util;

public enum ResourceType
{
	HTML
}
