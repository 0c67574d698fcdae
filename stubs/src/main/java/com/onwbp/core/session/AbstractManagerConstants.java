// Stand-in for the host's user interface constants.
package com.onwbp.core.session;

public final class AbstractManagerConstants
{
	/** The columns a table view shows at most when the manager dataset sets no limit. */
	public static final int DEFAULT_TABLE_RECORD_COLUMNS_MAX_POLICY = 20;
}
