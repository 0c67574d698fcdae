/*
 * JSON answer of the init call: locale and owner choices as value/label pairs, the current owner's
 * value, the prefixed source documentation, and the source label.
 */
package com.valbenia.x.ui.rest.userservice.dataset.duplicate.json;

import com.valbenia.x.ui.rest.common.LabelDescriptionDto;

import java.util.List;
import java.util.Map;

import javax.json.bind.annotation.JsonbPropertyOrder;

@JsonbPropertyOrder({ "locales", "datasetOwnerValue", "datasetOwnerEnumeration", "localizedDocumentation", "originalLabel" })
public final class DuplicateDatasetInitDto
{
	public List<LabelledValue<String>> locales;

	public String datasetOwnerValue;

	public List<LabelledValue<String>> datasetOwnerEnumeration;

	public Map<String, LabelDescriptionDto> localizedDocumentation;

	public String originalLabel;

	// Pair sent to the client, where value is the machine form and label the user-facing text.
	public static final class LabelledValue<T>
	{
		public T value;

		public String label;
	}
}
