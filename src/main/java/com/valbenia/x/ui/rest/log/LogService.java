/*
 * Accepts batches of client-side log messages through a JSON POST and passes each one to the
 * VM.log client-side logger. It also builds a LogConfig from the same enablement flags.
 * saveLogMessage rejects sessions that have no user, then calls writeLog once per message.
 * writeLog matches the message's level string to a logger method and forwards the message only
 * when that level is enabled. getLogConfig is static and reads those flags independently, with no
 * request needed.
 */
package com.valbenia.x.ui.rest.log;

import com.onwbp.boot.VM;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.service.UserReference;
import com.valbenia.x.ui.rest.log.json.LogConfig;
import com.valbenia.x.ui.rest.log.json.LogData;
import com.valbenia.x.ui.rest.log.json.LogMessage;
import com.valbenia.x.ui.rest.log.json.LogResponse;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.NotAllowedException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/log/v1")
public final class LogService extends AbstractServiceWithSessionContext {

    /**
     * For example, with debug off and info on, errorLevel becomes 3. maxStackTraceLength is taken
     * from the logger setting whatever level is chosen.
     */
    public static LogConfig getLogConfig() {
        LogConfig results = new LogConfig();
        // The most verbose enabled client side level wins.
        if (VM.log.isClientSideLogDebug()) {
            results.errorLevel = LogErrorLevel.DEBUG.value;
        } else if (VM.log.isClientSideLogInfo()) {
            results.errorLevel = LogErrorLevel.INFO.value;
        } else if (VM.log.isClientSideLogWarn()) {
            results.errorLevel = LogErrorLevel.WARN.value;
        } else if (VM.log.isClientSideLogError()) {
            results.errorLevel = LogErrorLevel.ERROR.value;
        } else {
            // if none of those are enabled, clients side logging are switch off
            results.errorLevel = LogErrorLevel.NONE.value;
        }
        results.maxStackTraceLength = VM.log.getClientSideLogMaxStackTraceLength();
        return results;
    }

    @POST
    @Path("/log")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public LogResponse saveLogMessage(LogData data, @Context HttpServletRequest request) {
        UserReference userReference = getSession().getUserReference();
        // getSession comes from the base class. A null user reference marks an anonymous session,
        // which gets NotAllowedException before any message is written.
        if (userReference == null) {
            throw new NotAllowedException("Logging by anonymous user is not allowed.");
        }

        // An empty array writes nothing, and the response is still "ok".
        if (data.logs.length > 0) {
            for (LogMessage log : data.logs) {
                writeLog(log, request, userReference);
            }
        }

        return new LogResponse("ok");
    }

    private String getStackTrace(String stacktrace) {
        // A line separator is prefixed so the trace starts on its own line after the message, and
        // each "\n" becomes the platform separator; for example, "a\nb" on Windows becomes
        // "\r\na\r\nb".
        return System.lineSeparator() + stacktrace.replace("\n", System.lineSeparator());
    }

    private void writeLog(
        LogMessage log,
        HttpServletRequest request,
        UserReference userReference) {
        // The level is lowercased before matching, so "WARN" and "warn" reach the same branch.
        final String level = log.level;
        final String message = log.message;
        final String user = userReference.getUserId();
        final String date = log.timestamp;
        // "info"|"warn"|"debug"|"error";

        switch (level.toLowerCase()) {
            case "debug":
                if (VM.log.isClientSideLogDebug()) {
                    VM.log.clientSideDebug(message, request, user, date);
                }
                break;

            case "info":
                if (VM.log.isClientSideLogInfo()) {
                    VM.log.clientSideInfo(message, request, user, date);
                }
                break;

            case "warn":
                if (VM.log.isClientSideLogWarn()) {
                    VM.log.clientSideWarn(message, request, user, date);
                }
                break;

            case "error":
                if (VM.log.isClientSideLogError()) {
                    // A trace that is null or only whitespace is left off, and the message is
                    // logged alone.
                    if (log.stackTrace != null && log.stackTrace.trim().length() > 0) {
                        VM.log.clientSideError(
                            message + getStackTrace(log.stackTrace),
                            request,
                            user,
                            date);
                    } else {
                        VM.log.clientSideError(message, request, user, date);
                    }
                }
                break;

            // An unrecognized level is reported through clientSideError without checking whether
            // error logging is enabled, and the original message text is not included.
            default:
                VM.log.clientSideError(
                    "Unknown log level:" + level,
                    request,
                    user,
                    date);
                break;
        }
    }
}
