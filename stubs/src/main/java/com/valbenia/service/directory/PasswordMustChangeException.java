// Stand-in for the host's exception: the user must change the password before signing in.
package com.valbenia.service.directory;

public class PasswordMustChangeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
}
