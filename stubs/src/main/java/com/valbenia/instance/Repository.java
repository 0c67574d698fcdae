// Stand-in for the host's repository: the dataspaces and the sessions opened on them.
package com.valbenia.instance;

import com.onwbp.adaptation.AdaptationHome;
import com.valbenia.service.Session;

public abstract class Repository
{
	public abstract AdaptationHome lookupHome(HomeKey aKey);

	/** A session of the user that the login and password authenticate, else null. */
	public abstract Session createSessionFromLoginPassword(String aLogin, String aPassword);
}
