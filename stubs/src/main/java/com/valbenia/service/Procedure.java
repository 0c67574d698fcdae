// Stand-in for the host's procedure: work run by a ProgrammaticService.
package com.valbenia.service;

public interface Procedure
{
	void execute(ProcedureContext aContext) throws Exception;
}
