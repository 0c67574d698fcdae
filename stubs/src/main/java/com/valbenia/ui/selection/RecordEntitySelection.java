// Stand-in for the host's marker of the kind of entity a service runs on.
package com.valbenia.ui.selection;

public interface RecordEntitySelection extends EntitySelection
{
}
