// Stand-in for the host's default directory bridge.
package com.valbenia.service.directory;

import com.onwbp.boot.VM;
import com.valbenia.instance.Repository;

public final class DirectoryDefaultBridge
{
	public static Boolean isPasswordReminderEnabled(final Repository aRepository)
	{
		return Boolean.valueOf(VM.properties.getDirectoryProperties().isDirectoryDefaultPasswordRemind());
	}
}
