// Stand-in for the host's group of perspective menu items.
package com.valbenia.ui.perspective;

import java.util.List;

public interface PerspectiveGroupItem extends PerspectiveItemWithIcon
{
	List<PerspectiveItemWithIcon> getItems();
}
