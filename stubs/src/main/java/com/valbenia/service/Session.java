// Stand-in for the host's session interface.
package com.valbenia.service;

import com.onwbp.adaptation.SessionPermissionsImpl;
import com.valbenia.service.directory.DirectoryHandler;

import java.util.Locale;

public interface Session
{
	/** Null for an anonymous session. */
	UserReference getUserReference();

	Locale getLocale();

	DirectoryHandler getDirectory();

	boolean isUserInRole(Profile aRole);

	SessionPermissionsImpl getPermissions();
}
