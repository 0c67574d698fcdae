// Stand-in for the host's declaration of a user service.
package com.valbenia.userservice.declaration;

import com.valbenia.service.ServiceKey;

public interface UserServiceDeclaration
{
	ServiceKey getServiceKey();

	void defineProperties(UserServicePropertiesDefinitionContext aContext);

	void declareWebComponent(WebComponentDeclarationContext aContext);

	interface OnDataspace extends UserServiceDeclaration
	{
		void defineActivation(ActivationContextOnDataspace aContext);
	}
}
