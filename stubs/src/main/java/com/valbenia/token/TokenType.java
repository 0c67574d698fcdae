// Stand-in for the host's token types.
package com.valbenia.token;

public enum TokenType
{
	UI
}
