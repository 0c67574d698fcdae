/*
 * Serves the theme stylesheet as CSS under theme/v1. Each request first makes sure the CSS
 * template has been read from the servlet context, then builds a Theme from a repository
 * adaptation and lets ThemeResolver fill the template in. The default endpoint reads the manager
 * home instance and its stored display density. The themeId endpoint needs a density query
 * parameter and a matching perspective adaptation.
 */
package com.valbenia.x.ui.rest.style;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.CfContent;
import com.onwbp.base.misc.EbxRuntimeException;
import com.onwbp.boot.VM;
import com.onwbp.core.session.settings.internal.theme.Theme;
import com.onwbp.core.session.settings.internal.theme.ThemeCache;
import com.onwbp.core.session.settings.internal.theme.ThemePaths;
import com.valbenia.rest.annotation.AnonymousAccessEnabled;
import com.valbenia.rest.internal.AbstractServiceWithSessionContext;
import com.valbenia.rest.internal.URLSettingsHelper;
import com.valbenia.ui.ManagerHomeSpec;
import com.valbenia.ui.perspective.DisplayDensity;
import com.valbenia.ui.perspective.DisplayDensityBridge;
import com.valbenia.x.ui.internal.RequestUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("theme/v1")
public final class ThemeService extends AbstractServiceWithSessionContext
{
  private static final String TYPE_CSS = "text/css";
  @Context
  private HttpServletRequest request;
  @Context
  private HttpServletResponse response;
  /**
   * Set only after a template load succeeds and read outside the lock, so it is volatile to make a
   * finished load visible to every request thread.
   */
  private static volatile boolean themeTemplateHasBeenLoaded = false;

  /**
   * Only its write lock is used, so at most one request loads the template at a time.
   */
  private static final ReadWriteLock loadTemplateLock = new ReentrantReadWriteLock();

  @GET
  @Produces(TYPE_CSS)
  @Path("/default")
  @AnonymousAccessEnabled
  public Response getTheme()
  {
    // A null themeId sends getThemeForCurrentUser to the manager home instance, which supplies its
    // own density.
    return loadTheme(null, null);
  }

  /**
   * @throws InterruptedException
   * @throws TimeoutException
   * @throws IOException
   * @Description Check if it is the first theme request. If it is, load css
   *              template.
   */
  private void initializeIfFirstRequest(HttpServletRequest request) throws IOException, InterruptedException, TimeoutException
  {
    // This unlocked check lets requests skip the lock once the template is loaded; it is repeated
    // under the lock because another thread may have finished loading while this one waited.
    if (this.themeMustBeLoaded())
    {
      /* Wait at most 3000ms for the lock */
      boolean isLocked = loadTemplateLock.writeLock().tryLock(3000, TimeUnit.MILLISECONDS);
      // A lock not obtained within 3000 ms becomes a TimeoutException, which loadTheme wraps in an
      // EbxRuntimeException.
      if (!isLocked)
        throw new TimeoutException();
      try
      {
        if (this.themeMustBeLoaded())
        {
          ThemeCache.changeThemesTimestamp(-1);
          boolean notbundled = System.getProperty("ebx.internal.ui.notbundled") != null && System.getProperty("ebx.internal.ui.notbundled").equals("true");
          // The dist template is used only in the internal development environment when the
          // notbundled property is not "true"; in every other case the path is /css/ebx.css.
          String cssTemplatePath = (notbundled || !VM.dev.isInternalDevelopmentEnvironment()) ? "/css/ebx.css" : "/css/dist/ebx.css";
          try (InputStream templateStream = RequestUtils.getServletContext(this.request).getResourceAsStream(cssTemplatePath))
          {
            ThemeResolver.loadTemplate(templateStream);
            // This is reached only if loadTemplate returns normally, so a failed read leaves the
            // flag false and the next request tries again.
            themeTemplateHasBeenLoaded = true;
          }
        }
      }
      finally
      {
        loadTemplateLock.writeLock().unlock();
      }
    }
  }

  private boolean themeMustBeLoaded()
  {
    // Returns false only when a template is loaded and this is not the internal development
    // environment; there, the template is reloaded on every request.
    return !(themeTemplateHasBeenLoaded && !VM.dev.isInternalDevelopmentEnvironment());
  }

  @GET
  @Produces(TYPE_CSS)
  @Path("/{themeId}")
  @AnonymousAccessEnabled
  public Response getTheme(@PathParam("themeId") String themeId,
                           @QueryParam("density") String densityStr)
  {
    // A missing or unparsable density fails with a 400 before any template work.
    DisplayDensity density = this.getDisplayDensityFrom(densityStr);
    return loadTheme(themeId, density);
  }

  private Response loadTheme(String themeId, DisplayDensity density)
  {
    try
    {
      // Must come first, because resolveTemplateWith throws InternalServerErrorException while no
      // template is loaded.
      initializeIfFirstRequest(this.request);
    }
    catch (InterruptedException | IOException | TimeoutException e)
    {
      throw new EbxRuntimeException("Failed to initialize theme.", e);
    }

    response.setContentType(TYPE_CSS);

    CacheControl cc = new CacheControl();
    cc.setMaxAge(31536000);
    cc.setPrivate(false);

    Theme userTheme = this.getThemeForCurrentUser(themeId, density);
    // ThemeResolver reuses a cached result for this theme when one exists, so later requests skip
    // line resolution.
    StringBuilder themeResolved = ThemeResolver.resolveTemplateWith(userTheme);

    return Response.ok(themeResolved.toString()).build();
  }

  private DisplayDensity getDisplayDensityFrom(String densityStr) {
    if (densityStr == null)
    {
      throw new BadRequestException("density is not set.");
    }

    try
    {
      return DisplayDensityBridge.parse(densityStr);
    }
    catch (IllegalArgumentException e)
    {
      throw new BadRequestException(e);
    }
  }

  private Theme getThemeForCurrentUser(String perspectiveId, DisplayDensity density)
  {
    String resourceRootURL = URLSettingsHelper.getUIResourceRootURL(this.getSessionContext(), this.request);
    AdaptationHome cfManagerHome = this.getRepository().lookupHome(ManagerHomeSpec.BRANCH);

    if (perspectiveId == null)
    {
      // The default theme's display density is read from its stored field, not from the request.
      CfContent colorsAndThemes = (CfContent) cfManagerHome.findAdaptationOrNull(ManagerHomeSpec.INSTANCE);
      DisplayDensity displayDensity = DisplayDensityBridge
          .parse(colorsAndThemes.getString(ThemePaths._customCSS_displayDensityPath));
      return new Theme(colorsAndThemes, displayDensity, resourceRootURL);
    }
    // The perspective id is taken directly as the adaptation name, and an unknown name is rejected
    // with a 400.
    Adaptation colorsAndThemes = cfManagerHome.findAdaptationOrNull(AdaptationName.forName(perspectiveId));
    if (colorsAndThemes == null)
    {
      throw new BadRequestException(
          MessageFormat.format("Unknown perspective theme {0}.", perspectiveId));
    }

    return new Theme(colorsAndThemes, density, resourceRootURL);
  }
}
