// Stand-in for the host's kinds of dataset view.
package com.onwbp.adaptation;

public enum CfContentType
{
	VALUES, HEADER, RIGHTS, HISTORY
}
