// Stand-in for the host's authentication methods.
package com.onwbp.adaptation;

public enum AuthenticationMethod
{
	TOKEN
}
