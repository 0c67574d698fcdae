// Stand-in for the host's context where a user service declares its web component.
package com.valbenia.userservice.declaration;

public final class WebComponentDeclarationContext
{
}
