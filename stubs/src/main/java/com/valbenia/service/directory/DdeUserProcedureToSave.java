// Stand-in for the host's procedure that saves a user of the default directory.
package com.valbenia.service.directory;

import com.valbenia.service.Procedure;
import com.valbenia.service.ProcedureContext;
import com.valbenia.service.directory.DirectoryDefault.UserEntity;

public final class DdeUserProcedureToSave implements Procedure
{
	private final UserEntity user;
	private final DirectoryDefault directory;

	public DdeUserProcedureToSave(final UserEntity aUser, final DirectoryDefault aDirectory)
	{
		this.user = aUser;
		this.directory = aDirectory;
	}

	@Override
	public void execute(final ProcedureContext aContext)
	{
		this.directory.save(this.user);
	}
}
