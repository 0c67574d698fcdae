// Stand-in for the host's section of a perspective menu.
package com.valbenia.ui.perspective;

import com.onwbp.base.text.UserMessage;

import java.util.List;
import java.util.Locale;

public interface PerspectiveSectionItem
{
	Boolean hasTopSeparator();

	UserMessage getLabel(Locale aLocale);

	List<PerspectiveItemWithIcon> getItems();
}
