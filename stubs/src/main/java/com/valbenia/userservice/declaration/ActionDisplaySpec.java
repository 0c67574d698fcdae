// Stand-in for the host's display of a service action.
package com.valbenia.userservice.declaration;

public enum ActionDisplaySpec
{
	DISPLAYED
}
