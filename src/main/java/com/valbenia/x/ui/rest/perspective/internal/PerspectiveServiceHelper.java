package com.valbenia.x.ui.rest.perspective.internal;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.adaptation.CfContent;
import com.onwbp.base.misc.EbxRuntimeException;
import com.onwbp.base.misc.IntegerUtils;
import com.onwbp.base.text.UserMessage;
import com.onwbp.base.text.bean.Label;
import com.onwbp.boot.For;
import com.onwbp.boot.VM;
import com.onwbp.boot._ProductInfo;
import com.onwbp.core.session.settings.internal.theme.ThemePaths;
import com.valbenia.dataservices.connector.RepositoryFacade;
import com.valbenia.instance.Repository;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.URLSettingsHelper;
import com.valbenia.schema.Path;
import com.valbenia.ui.ManagerHomeSpec;
import com.valbenia.ui.perspective.internal.PpvPerspectiveTheme;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper for logo, favicon, window name and theme management during the Perspective Service construction.
 *
 */
public final class PerspectiveServiceHelper {

    /** Defaults window name. */
    private final static String DEFAULT_WINDOW_NAME = _ProductInfo.getProductVendorAndName( For.UI );

    /**
     * Returns the window name for a specified locale. The name is taken from:
     * <ol>
     * <li>the perspective settings of the VM, if defined;</li>
     * <li>otherwise the user interface configuration, formatted for the specified locale;</li>
     * <li>otherwise the product vendor and name.</li>
     * </ol>
     *
     * @param locale
     *            The locale to consider.
     * @return The window name.
     */
    public static String getWindowName( final Locale locale )
    {
        // The VM perspective settings take precedence over anything stored in the repository.
        final String windowNameFromProps = VM.getSettingsForPerspectives().getWindowName();
        if( windowNameFromProps != null )
        {
            return windowNameFromProps;
        }
        final Repository repository = RepositoryFacade.getInstance().getRepository();
        // A missing branch, a missing configuration dataset or an unset window name all fall back
        // to the product vendor and name.
        final AdaptationHome uiConfigurationHome = repository.lookupHome( ManagerHomeSpec.BRANCH );

        UserMessage windowName = null;
        if( uiConfigurationHome != null )
        {
            CfContent userInterfaceConfiguration =
                (CfContent) uiConfigurationHome.findAdaptationOrNull( ManagerHomeSpec.INSTANCE );

            if( userInterfaceConfiguration != null )
            {
                Object windowNameObj = userInterfaceConfiguration.get( ThemePaths._customCSS_windowNamePath );

                if( windowNameObj != null )
                {
                    // The stored value is cast to Label, so any other type at this path throws
                    // ClassCastException.
                    windowName = ( (Label) windowNameObj ).getLabelAsUserMessage();
                }
            }
        }
        if( windowName == null )
        {
            return DEFAULT_WINDOW_NAME;
        }
        // A label with no message for the locale yields null, which also falls back to the default
        // name.
        final String messageForCurrentLocale = windowName.formatMessage( locale );
        if( messageForCurrentLocale == null )
        {
            return DEFAULT_WINDOW_NAME;
        }
        return messageForCurrentLocale;
    }

    /** Retrieves the perspective theme version. */
    public static int getPerspectiveThemeVersion( final AdaptationName perspectiveDatasetName )
    {
        // Unlike the window name, a missing branch or dataset is an error here, not a default.
        final Repository repository = RepositoryFacade.getInstance().getRepository();
        final AdaptationHome uiConfigurationHome = repository.lookupHome( ManagerHomeSpec.BRANCH );

        if( uiConfigurationHome != null )
        {
            CfContent userInterfaceConfiguration =
                (CfContent) uiConfigurationHome.findAdaptationOrNull( perspectiveDatasetName );

            if( userInterfaceConfiguration != null )
            {
                final Integer perspectiveVersion = (Integer) userInterfaceConfiguration.get( ThemePaths._customCSS_version );
                // An unset version counts as 0.
                return IntegerUtils.toPrimitive( perspectiveVersion, 0 );
            }
        }
        // Reached both when the branch home is missing and when no dataset has the given name.
        throw new EbxRuntimeException( "Themes table has not been initialized." );
    }

    /**
     * Defines the perspective fav icon URL from the UI resources root.
     *
     * @param perspectiveName
     *            The home key of the perspective.
     * @param uiResourcesURL
     *            The URL prefix to use for perspective resources.
     * @return The perspective fav icon URL.
     */
    public static String getPerspectiveURLFavIcon( final String perspectiveName,
                                                   final String uiResourcesURL
                                                   )
    {
        // A null perspective name selects the default user interface configuration dataset.
        final AdaptationName perspectiveDatasetName =
            perspectiveName == null ? ManagerHomeSpec.INSTANCE : AdaptationName.forName( perspectiveName );
        final Adaptation perspectiveThemeAdaptation =
            getUserInterfaceConfigurationAdaptation(
                                                     perspectiveDatasetName );
        // getUrl accepts a null adaptation, so an unknown perspective ends up with the default
        // favicon.
        final String iconURL =
            getUrl( perspectiveThemeAdaptation, ThemePaths._customCSS_iconUrl );

        if( iconURL != null )
        {
            // A root-relative URL gets a ".." prefix, so "/img/fav.ico" becomes "../img/fav.ico".
            // Any other value, including an absolute URL, is returned unchanged.
            return iconURL.startsWith( "/" ) ? ".." + iconURL : iconURL;
        }
        // No separator is inserted, so the prefix is expected to end with one. For example, "res/"
        // gives "res/images/brand.ico".
        return uiResourcesURL + IconConstants.DEFAULT_FAV_ICON;
    }

    public static String getPerspectiveURLFavIcon( final String perspectiveName,
                                                   final HttpServletRequest request,
                                                   final SessionContext sessionContext
                                                   )
    {
        // Resolves the resource root from the session and the request, then builds the URL in the
        // same way as the overload above.
        String uiResourcesURL = URLSettingsHelper.getUIResourceRootURL( sessionContext, request );

        return getPerspectiveURLFavIcon( perspectiveName, uiResourcesURL );
    }

    /**
     * Returns null for a null adaptation or an unset field; otherwise returns the field value's
     * toString.
     */
    public static String getUrl( Adaptation adp, Path path )
    {
        if( adp == null )
        {
            return null;
        }
        Object url = adp.get( path );

        return url == null ? null : url.toString();
    }

    /**
     * Returns the theme definition of the perspective.
     *
     * @param perspectiveName
     *            The name of the perspective.
     * @return The theme definition of the perspective.
     */
    public static Adaptation getUserInterfaceConfigurationAdaptation( final AdaptationName perspectiveName )
    {
        Repository repository = RepositoryFacade.getInstance().getRepository();
        AdaptationHome uiConfigurationHome = repository.lookupHome( ManagerHomeSpec.BRANCH );

        if( uiConfigurationHome != null )
        {
            // Null when no dataset has this name; only a missing branch home is treated as an
            // error.
            return uiConfigurationHome.findAdaptationOrNull( perspectiveName );
        }
        throw new EbxRuntimeException( "Themes table has not been initialized." );
    }

    /**
     * Defines the perspective logo URL from the UI resource root.
     *
     * @param perspectiveName
     *            The name of the perspective.
     * @param request
     *            The HTTP request.
     * @param uiResourcesURL
     *            The URL prefix to use for perspective resources.
     * @return The perspective logo URL.
     */
    public static String getPerspectiveURLLogo( final String perspectiveName,
                                                final HttpServletRequest request,
                                                final String uiResourcesURL )
    {
        final AdaptationName perspectiveDatasetName =
            perspectiveName == null ? ManagerHomeSpec.INSTANCE : AdaptationName.forName( perspectiveName );
        final Adaptation userInterfaceConfiguration =
            getUserInterfaceConfigurationAdaptation(
                                                     perspectiveDatasetName );
        // Custom logo URLs are returned as stored, without the ".." prefix that root-relative
        // favicon URLs receive.
        final String customURLLogo = getCustomURLLogo( userInterfaceConfiguration );

        if( customURLLogo != null )
        {
            return customURLLogo;
        }
        // The default logo depends on the header color of the same configuration, which may be
        // null.
        return getDefaultURLLogo( userInterfaceConfiguration, uiResourcesURL );
    }

    public static String getPerspectiveURLLogo( final String perspectiveName,
                                                final HttpServletRequest request,
                                                final SessionContext sessionContext )
    {
        // Resolves the resource root from the session and the request before delegating.
        String uiResourcesURL = URLSettingsHelper.getUIResourceRootURL( sessionContext, request );

        return getPerspectiveURLLogo( perspectiveName, request, uiResourcesURL );
    }

    /**
     * Retrieves the custom logo (SVG or PNG).
     *
     * @param userInterfaceConfiguration
     *            The record with the associated user interface configuration.
     * @return The custom logo URL if the user has defined one, maybe <code>null</code>.
     */
    private static String getCustomURLLogo( final Adaptation userInterfaceConfiguration )
    {
        // The first non-null field wins, checked in this order: SVG, then PNG, then the
        // compatibility field.
        final String perspectiveLogoSVG =
            getUrl(
                                                   userInterfaceConfiguration,
                                                   ThemePaths._customCSS_logoUrlSVG );

        if( perspectiveLogoSVG != null )
        {
            return perspectiveLogoSVG;
        }
        final String perspectiveLogoPNG =
            getUrl(
                                                   userInterfaceConfiguration,
                                                   ThemePaths._customCSS_logoUrlPNG );

        if( perspectiveLogoPNG != null )
        {
            return perspectiveLogoPNG;
        }
        return getUrl( userInterfaceConfiguration, ThemePaths._customCSS_logoUrlCompatibility );
    }

    /*** Retrieves the default logo. */
    private static String getDefaultURLLogo( final Adaptation userInterfaceConfiguration,
                                             final String uiResourcesURL )
    {
        final Integer brightnessOfHeaderColor =
            PpvPerspectiveTheme.getAssociatedBrightnessValueOrNull(
                                                                    ThemePaths._customCSS_headerColor,
                                                                    userInterfaceConfiguration );

        // Only a brightness of exactly 100 selects the white logo; null or any other value selects
        // the standard logo.
        if( brightnessOfHeaderColor != null && brightnessOfHeaderColor == 100 )
        {
            return uiResourcesURL + IconConstants.DEFAULT_LOGO_WHITE_SVG;
        }
        return uiResourcesURL + IconConstants.DEFAULT_LOGO_SVG;
    }
}
