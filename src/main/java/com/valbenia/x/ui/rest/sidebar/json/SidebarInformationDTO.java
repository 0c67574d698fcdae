/*
 * Holds the sidebar's details about one item as public fields that JSON-B serializes in the order
 * listed below. The creator and updater avatars are nested AvatarDTO objects, and every other
 * value is a plain string, dates included, so any formatting happens before these fields are
 * filled.
 */
package com.valbenia.x.ui.rest.sidebar.json;

import com.valbenia.x.ui.rest.user.json.AvatarDTO;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder(
    {
        "type",
        "snapshot",
        "label",
        "description",
        "primaryKey",
        "dataspaceName",
        "datasetName",
        "tableName",
        "creationDate",
        "creatorName",
        "creatorAvatar",
        "updateDate",
        "updateName",
        "updateAvatar",
        "userServiceKey",
        "userServiceLabel",
        "userServiceDesc"
    }
)
public final class SidebarInformationDTO
{
   public String type;
   public String snapshot;
   public String typeLabel;
   public String primaryKey;
   public String label;
   public String description;
   public String dataspaceName;
   public String datasetName;
   public String tableName;
   public String creationDate;
   public String creatorName;
   public AvatarDTO creatorAvatar;
   public String updateDate;
   public String updateName;
   public AvatarDTO updateAvatar;
   public String userServiceKey;
   public String userServiceLabel;
   public String userServiceDesc;
}
