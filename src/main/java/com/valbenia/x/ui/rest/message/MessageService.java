/*
 * Serves localized message bundles as JSON, with one GET endpoint per bundle under /message/v1,
 * each open to anonymous callers. Every method follows the same path: it reads the locale from the
 * injected SessionContext, fetches the matching bundle from JsonResourceBundle for that locale,
 * and wraps the result with EnableCacheControl.getResponse. Adding a bundle means repeating that
 * pattern with a new path and a new getter.
 */
package com.valbenia.x.ui.rest.message;

import com.valbenia.i18n.JsonResourceBundle;
import com.valbenia.rest.annotation.AnonymousAccessEnabled;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.x.ui.internal.EnableCacheControl;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/message/v1")
public final class MessageService {

    @Context private SessionContext sessionContext;

    /**
     * The full path is /message/v1/CompilationMessages. The same GET, JSON output and
     * anonymous-access annotations are repeated unchanged on each endpoint below.
     */
    @GET
    @Path("/CompilationMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getCompilationMessages() {
        // The locale is read at call time, so the same URL can return different bundles for
        // sessions in different locales.
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getCompilationMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/CoreSchemasMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getCoreSchemasMessages() {
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getCoreSchemasMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/EbxMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getEbxMessages() {
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getEbxMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/UowPrinterMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getUowPrinterMessages() {
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getUowPrinterMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/UserMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getUserMessages() {
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getUserMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/EndUserCommonMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getEndUserCommonMessages() {
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getEndUserCommonMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/BuiltInMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getBuiltInMessages() {
        // The path segment, the method name and the JsonResourceBundle getter share one base name;
        // for example, BuiltInMessages maps to getBuiltInMessages.
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getBuiltInMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/CommonMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getCommonMessages() {
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getCommonMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/RulesMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getRulesMessages() {
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getRulesMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/UiMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getUiMessages() {
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getUiMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/DataMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getDataMessages() {
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getDataMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/ManagerSchemaMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getManagerSchemaMessages() {
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getManagerSchemaMessages(sessionContext.getLocale()));
    }

    @GET
    @Path("/ComponentsMessages")
    @Produces(MediaType.APPLICATION_JSON)
    @AnonymousAccessEnabled
    public Response getComponentsMessages() {
        // As with every endpoint here, this class does no error handling, so anything
        // JsonResourceBundle or EnableCacheControl throws propagates to the JAX-RS runtime.
        return EnableCacheControl.getResponse(
            JsonResourceBundle.getComponentsMessages(sessionContext.getLocale()));
    }
}
