// Stand-in for the host's UiMessages: typed getters of the messages of the UiMessages bundle.
package com.valbenia.i18n.manager;

import com.onwbp.base.text.UserMessageRef;

public final class UiMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.manager.UiMessages";

	public static UserMessageRef get_UIPasswordReminded_Text2()
	{
		return new UserMessageRef(BUNDLE, "UIPasswordReminded_Text2");
	}

	public static UserMessageRef get_UIPasswordReminded_AdminCalled_Text2()
	{
		return new UserMessageRef(BUNDLE, "UIPasswordReminded_AdminCalled_Text2");
	}

	public static UserMessageRef get_UIUnavailable_DefaultMessage()
	{
		return new UserMessageRef(BUNDLE, "UIUnavailable_DefaultMessage");
	}

	public static UserMessageRef get_Mail_Login_Remind_Text(final Object arg0, final String arg1, final String arg2, final Object arg3)
	{
		return new UserMessageRef(BUNDLE, "Mail_Login_Remind_Text", arg0, arg1, arg2, arg3);
	}

	public static UserMessageRef get_Mail_Login_Lost_Text(final Object arg0, final String arg1, final Object arg2)
	{
		return new UserMessageRef(BUNDLE, "Mail_Login_Lost_Text", arg0, arg1, arg2);
	}

	public static UserMessageRef get_SidebarInformation_Information()
	{
		return new UserMessageRef(BUNDLE, "SidebarInformation_Information");
	}

	public static UserMessageRef get_SidebarInformation_InformationDescription()
	{
		return new UserMessageRef(BUNDLE, "SidebarInformation_InformationDescription");
	}

	public static UserMessageRef get_UILoginForm_Title(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "UILoginForm_Title", arg0);
	}

	public static UserMessageRef get_UIDataSpaceClose_UnauthorizedProcedure()
	{
		return new UserMessageRef(BUNDLE, "UIDataSpaceClose_UnauthorizedProcedure");
	}

	public static UserMessageRef get_Button_Actions()
	{
		return new UserMessageRef(BUNDLE, "Button_Actions");
	}

	public static UserMessageRef get_MenuButton_CategoryFiltering()
	{
		return new UserMessageRef(BUNDLE, "MenuButton_CategoryFiltering");
	}

	public static UserMessageRef get_Services_Menu_Category_Common()
	{
		return new UserMessageRef(BUNDLE, "Services_Menu_Category_Common");
	}

	public static UserMessageRef get_Services_Menu_Category_DevTools()
	{
		return new UserMessageRef(BUNDLE, "Services_Menu_Category_DevTools");
	}

	public static UserMessageRef get_UIAdaptationInformation_Actions_EditHistory()
	{
		return new UserMessageRef(BUNDLE, "UIAdaptationInformation_Actions_EditHistory");
	}

	public static UserMessageRef get_UIAdaptationInformation_Actions_EditInformations()
	{
		return new UserMessageRef(BUNDLE, "UIAdaptationInformation_Actions_EditInformations");
	}

	public static UserMessageRef get_UIAdaptationInformation_Actions_EditPermissions()
	{
		return new UserMessageRef(BUNDLE, "UIAdaptationInformation_Actions_EditPermissions");
	}

	public static UserMessageRef get_UIDevelopmentTools_Button_GenerateJava()
	{
		return new UserMessageRef(BUNDLE, "UIDevelopmentTools_Button_GenerateJava");
	}

	public static UserMessageRef get_UIRefreshReplication_Menu_Action()
	{
		return new UserMessageRef(BUNDLE, "UIRefreshReplication_Menu_Action");
	}

	public static UserMessageRef get_UIRefreshReplication_Menu_Group()
	{
		return new UserMessageRef(BUNDLE, "UIRefreshReplication_Menu_Group");
	}

	public static UserMessageRef get_Validation_Common_Group_Label()
	{
		return new UserMessageRef(BUNDLE, "Validation_Common_Group_Label");
	}

	public static UserMessageRef get_Validation_Common_Action_Validate_Label()
	{
		return new UserMessageRef(BUNDLE, "Validation_Common_Action_Validate_Label");
	}

	public static UserMessageRef get_Validation_Common_Action_Revalidate_Label()
	{
		return new UserMessageRef(BUNDLE, "Validation_Common_Action_Revalidate_Label");
	}

	public static UserMessageRef get_Validation_Common_Action_ViewReport_Label()
	{
		return new UserMessageRef(BUNDLE, "Validation_Common_Action_ViewReport_Label");
	}

	public static UserMessageRef get_Wcg_Service_Label()
	{
		return new UserMessageRef(BUNDLE, "Wcg_Service_Label");
	}

	public static UserMessageRef get_SidebarInformation_Dataspace()
	{
		return new UserMessageRef(BUNDLE, "SidebarInformation_Dataspace");
	}

	public static UserMessageRef get_SidebarInformation_Snapshot()
	{
		return new UserMessageRef(BUNDLE, "SidebarInformation_Snapshot");
	}

	public static UserMessageRef get_UIDataSpaceInformations_Cartouche_CreatorNull()
	{
		return new UserMessageRef(BUNDLE, "UIDataSpaceInformations_Cartouche_CreatorNull");
	}

	public static UserMessageRef get_UIDataSpaceInformations_Cartouche_HistoryPurge()
	{
		return new UserMessageRef(BUNDLE, "UIDataSpaceInformations_Cartouche_HistoryPurge");
	}

	public static UserMessageRef get_UIDataSpaceInformations_Cartouche_Id()
	{
		return new UserMessageRef(BUNDLE, "UIDataSpaceInformations_Cartouche_Id");
	}

	public static UserMessageRef get_UIDataSpaceInformations_Cartouche_Owner()
	{
		return new UserMessageRef(BUNDLE, "UIDataSpaceInformations_Cartouche_Owner");
	}

	public static UserMessageRef get_UIDataSpaceInformations_Cartouche_ReferenceDesc()
	{
		return new UserMessageRef(BUNDLE, "UIDataSpaceInformations_Cartouche_ReferenceDesc");
	}

	public static UserMessageRef get_UIDataSpaceInformations_Cartouche_Status()
	{
		return new UserMessageRef(BUNDLE, "UIDataSpaceInformations_Cartouche_Status");
	}

	public static UserMessageRef get_UIDataSpaceInformations_Cartouche_StatusClosedDetails(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "UIDataSpaceInformations_Cartouche_StatusClosedDetails", arg0);
	}

	public static UserMessageRef get_UIDataSpaceInformations_Cartouche_StatusOpen()
	{
		return new UserMessageRef(BUNDLE, "UIDataSpaceInformations_Cartouche_StatusOpen");
	}
}
