// Stand-in for the host's CommonMessages: typed getters of the messages of the CommonMessages bundle.
package com.valbenia.i18n.manager;

import com.onwbp.base.text.UserMessageRef;

public final class CommonMessages
{
	private static final String BUNDLE = "com.valbenia.i18n.manager.CommonMessages";

	public static UserMessageRef get_Request_Invalid()
	{
		return new UserMessageRef(BUNDLE, "Request_Invalid");
	}

	public static UserMessageRef get_AdaptationTreeCreationSchemaPathInModule_Error_CantGetSchema(final String arg0, final String arg1)
	{
		return new UserMessageRef(BUNDLE, "AdaptationTreeCreationSchemaPathInModule_Error_CantGetSchema", arg0, arg1);
	}

	public static UserMessageRef get_AdaptationTree_Create_Error_PublicationName(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "AdaptationTree_Create_Error_PublicationName", arg0);
	}

	public static UserMessageRef get_AdaptationTree_Create_Error_FileName(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "AdaptationTree_Create_Error_FileName", arg0);
	}

	public static UserMessageRef get_AdaptationTree_Create_Error_MalformedURI(final String arg0)
	{
		return new UserMessageRef(BUNDLE, "AdaptationTree_Create_Error_MalformedURI", arg0);
	}

	public static UserMessageRef get_Copy_Prefix_Label()
	{
		return new UserMessageRef(BUNDLE, "Copy_Prefix_Label");
	}

	public static UserMessageRef get_AdaptationTree_Actions_DeleteAdaptation_Hover()
	{
		return new UserMessageRef(BUNDLE, "AdaptationTree_Actions_DeleteAdaptation_Hover");
	}

	public static UserMessageRef get_AdaptationTree_Actions_Duplicate_Hover()
	{
		return new UserMessageRef(BUNDLE, "AdaptationTree_Actions_Duplicate_Hover");
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Table_Notbounded()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Table_Notbounded");
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Table_Min_Bounded(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Table_Min_Bounded", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Table_Max_Bounded(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Table_Max_Bounded", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Table_Bounded(final Object arg0, final Object arg1)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Table_Bounded", arg0, arg1);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_List_Notbounded()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_List_Notbounded");
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_List_Min_Bounded(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_List_Min_Bounded", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_List_Max_Bounded(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_List_Max_Bounded", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_List_Bounded(final Object arg0, final Object arg1)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_List_Bounded", arg0, arg1);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Select_Notbounded()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Select_Notbounded");
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Select_Min_Bounded(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Select_Min_Bounded", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Select_Max_Bounded(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Select_Max_Bounded", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Select_Bounded(final Object arg0, final Object arg1)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Select_Bounded", arg0, arg1);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Association_Notbounded()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Association_Notbounded");
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Association_Min_Bounded(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Association_Min_Bounded", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Association_Max_Bounded(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Association_Max_Bounded", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Association_Bounded(final Object arg0, final Object arg1)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Association_Bounded", arg0, arg1);
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Mandatory()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Mandatory");
	}

	public static UserMessageRef get_Adaptation_Node_Cardinality_Optional()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Cardinality_Optional");
	}

	public static UserMessageRef get_Adaptation_Node_Constraints()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Constraints");
	}

	public static UserMessageRef get_Adaptation_Node_DataPath()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_DataPath");
	}

	public static UserMessageRef get_Adaptation_Node_Format()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Format");
	}

	public static UserMessageRef get_Adaptation_Node_HistoryProfile()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_HistoryProfile");
	}

	public static UserMessageRef get_Adaptation_Node_History_List()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_History_List");
	}

	public static UserMessageRef get_Adaptation_Node_History_Table()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_History_Table");
	}

	public static UserMessageRef get_Adaptation_Node_History_Table_NotActivated()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_History_Table_NotActivated");
	}

	public static UserMessageRef get_Adaptation_Node_Ina_Description(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Ina_Description", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Ina_Description_Dimension(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Ina_Description_Dimension", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Ina_Label()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Ina_Label");
	}

	public static UserMessageRef get_Adaptation_Node_Information()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Information");
	}

	public static UserMessageRef get_Adaptation_Node_ParentOfTerminal()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_ParentOfTerminal");
	}

	public static UserMessageRef get_Adaptation_Node_ReferredIntance()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_ReferredIntance");
	}

	public static UserMessageRef get_Adaptation_Node_Replication()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Replication");
	}

	public static UserMessageRef get_Adaptation_Node_TableNameInDatabase()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_TableNameInDatabase");
	}

	public static UserMessageRef get_Adaptation_Node_Table_Columns_Limitation(final Object arg0)
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Table_Columns_Limitation", arg0);
	}

	public static UserMessageRef get_Adaptation_Node_Type()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Type");
	}

	public static UserMessageRef get_Adaptation_Node_Type_Complex()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Type_Complex");
	}

	public static UserMessageRef get_Adaptation_Node_Type_PrimaryKey()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Type_PrimaryKey");
	}

	public static UserMessageRef get_Adaptation_Node_Type_TableRef()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_Type_TableRef");
	}

	public static UserMessageRef get_Adaptation_Node_ValueCalculated()
	{
		return new UserMessageRef(BUNDLE, "Adaptation_Node_ValueCalculated");
	}

	public static UserMessageRef get_Autoincrement_Label()
	{
		return new UserMessageRef(BUNDLE, "Autoincrement_Label");
	}

	public static UserMessageRef get_DataSpace_Type()
	{
		return new UserMessageRef(BUNDLE, "DataSpace_Type");
	}

	public static UserMessageRef get_DataSpace_TypeDataspace()
	{
		return new UserMessageRef(BUNDLE, "DataSpace_TypeDataspace");
	}

	public static UserMessageRef get_DataSpace_TypeSnapshot()
	{
		return new UserMessageRef(BUNDLE, "DataSpace_TypeSnapshot");
	}

	public static UserMessageRef get__general_ColonSeparator(final Object arg0, final Object arg1)
	{
		return new UserMessageRef(BUNDLE, "_general_ColonSeparator", arg0, arg1);
	}

	public static UserMessageRef get__general_CreationDate()
	{
		return new UserMessageRef(BUNDLE, "_general_CreationDate");
	}

	public static UserMessageRef get__general_DateTime(final Object arg0, final Object arg1)
	{
		return new UserMessageRef(BUNDLE, "_general_DateTime", arg0, arg1);
	}

	public static UserMessageRef get__general_DateTimeAuthor(final Object arg0, final Object arg1, final Object arg2)
	{
		return new UserMessageRef(BUNDLE, "_general_DateTimeAuthor", arg0, arg1, arg2);
	}

	public static UserMessageRef get__general_Yes()
	{
		return new UserMessageRef(BUNDLE, "_general_Yes");
	}
}
