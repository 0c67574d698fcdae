package com.valbenia.x.ui.internal;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public final class RequestUtils
{
  // The servlet context of the request may be another context than the request's own;
  // in that case, the context matching the request's context path is returned.
  public static ServletContext getServletContext(final HttpServletRequest aRequest)
  {
    final ServletContext context = aRequest.getServletContext();
    if (!context.getContextPath().equals(aRequest.getContextPath()))
    {
      return context.getContext(aRequest.getContextPath());
    }

    return context;
  }
}
