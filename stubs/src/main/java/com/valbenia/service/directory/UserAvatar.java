// Stand-in for the host's user avatar: initials and/or an image URL, each possibly null.
package com.valbenia.service.directory;

import java.net.URI;

public final class UserAvatar
{
	private final String initials;
	private final URI url;

	UserAvatar(final String anInitials, final URI anUrl)
	{
		this.initials = anInitials;
		this.url = anUrl;
	}

	public String getInitials()
	{
		return this.initials;
	}

	public URI getUrl()
	{
		return this.url;
	}
}
