/*
 * Wraps any entity in a 200 OK JAX-RS response that carries matching Cache-Control and Expires
 * headers. Callers can give their own lifetime and privacy, or take the one-day shared default.
 */
package com.valbenia.x.ui.internal;

import java.util.Date;

import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Response;

public final class EnableCacheControl
{
  private static final int default_max_age = 60 * 60 * 24; // 1 day

  public static Response getResponse(final Object anObject, final int aMaxAge, final boolean isPrivate)
  {
    final CacheControl cacheControl = new CacheControl();
    cacheControl.setMaxAge(aMaxAge);
    cacheControl.setPrivate(isPrivate);

    final Response.ResponseBuilder responseBuilder = Response.ok(anObject);
    responseBuilder.cacheControl(cacheControl);
    // Expires is the current time plus max-age converted to milliseconds; the 1000L keeps the
    // product in long arithmetic, so 86400 seconds gives 86,400,000 ms without int overflow.
    responseBuilder.expires(new Date(System.currentTimeMillis()+aMaxAge*1000L));
    return responseBuilder.build();
  }

  public static Response getResponse(final Object anObject)
  {
    // The default entry is not private, so shared caches may also keep it for default_max_age
    // seconds.
    return getResponse(anObject, default_max_age, false);
  }
}
