// Stand-in for the host's rule giving the log level of a response; null keeps the usual level.
package com.valbenia.rest.internal.util;

import com.onwbp.boot.LogFacade;

import javax.ws.rs.core.Response;

@FunctionalInterface
public interface LogLevelForFamily
{
	LogFacade.Level apply(Response.Status.Family aFamily, int aStatusCode);
}
