/*
 * JSON body read by the duplicate endpoint: the new dataset name, the owner in Profile.format()
 * form, and documentation keyed by language tag.
 */
package com.valbenia.x.ui.rest.userservice.dataset.duplicate.json;

import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.Map;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({ "name", "owner", "owner" })
public final class DuplicateDatasetContentDto
{
	public String name;

	public String owner;

	public Map<String, LabelDescriptionDto> localizedDocumentation;
}
