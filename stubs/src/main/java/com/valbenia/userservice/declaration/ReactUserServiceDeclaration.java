// Stand-in for the host's declaration of a user service with a React component.
package com.valbenia.userservice.declaration;

import com.valbenia.userservice.ReactService;

public interface ReactUserServiceDeclaration
{
	ReactService createReactService();
}
