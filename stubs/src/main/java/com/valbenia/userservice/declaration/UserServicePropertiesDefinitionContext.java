// Stand-in for the host's context where a user service defines its label and description.
package com.valbenia.userservice.declaration;

import com.onwbp.base.text.UserMessage;

public final class UserServicePropertiesDefinitionContext
{
	private UserMessage label;
	private UserMessage description;

	public void setLabel(final UserMessage aLabel)
	{
		this.label = aLabel;
	}

	public void setDescription(final UserMessage aDescription)
	{
		this.description = aDescription;
	}

	public UserMessage getLabel()
	{
		return this.label;
	}

	public UserMessage getDescription()
	{
		return this.description;
	}
}
