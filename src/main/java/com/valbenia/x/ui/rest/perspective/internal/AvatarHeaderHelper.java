package com.valbenia.x.ui.rest.perspective.internal;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationName;
import com.onwbp.base.misc.constant.TypeScriptConstant;
import com.onwbp.core.session.settings.internal.theme.ThemePaths;
import com.valbenia.ui.ManagerHomeSpec;

/**
 * Helper for the avatar header position management.
 *
 */
public final class AvatarHeaderHelper {

    /** Only the avatar is visible in the header. This is the fallback mode. */
    @TypeScriptConstant
    public static final String AVATAR_ONLY = "A";
    /** Both the username and the avatar are visible in the header. */
    @TypeScriptConstant
    public static final String USERNAME_AVATAR = "UA";
    /** Only the username is visible in the header. */
    @TypeScriptConstant
    public static final String USERNAME_ONLY = "U";

    /** Determines the avatar header position to apply to the perspective theme. */
    public static String getAvatarHeaderPosition( String perspectiveName )
    {
        // A null perspective name selects the default user interface configuration dataset instead
        // of a named perspective.
        final AdaptationName perspectiveDatasetName =
            perspectiveName == null ? ManagerHomeSpec.INSTANCE : AdaptationName.forName( perspectiveName );
        // Throws EbxRuntimeException when the themes branch is missing, but gives null when no
        // dataset has this name.
        final Adaptation perspectiveThemeAdaptation =
            PerspectiveServiceHelper.getUserInterfaceConfigurationAdaptation( perspectiveDatasetName );

        // With no dataset or no stored value, the result is AVATAR_ONLY. A stored value is
        // returned as is and is not checked against the three constants.
        if( perspectiveThemeAdaptation != null )
        {
            final String avatarHeader = perspectiveThemeAdaptation.getString( ThemePaths._customCSS_avatarHeader );

            if( avatarHeader != null )
            {
                return avatarHeader;
            }
        }
        return AVATAR_ONLY;
    }
}
