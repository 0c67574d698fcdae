package com.valbenia.x.ui.rest.user;

/**
 * Response body of the update endpoints, whose value holds a Status name.
 */
public final class ResultStatus {
	
	/**
	 * Either {@link Status#SUCCEED SUCCEED} or {@link Status#FAILED FAILED}.
	 */
	public String value;

}
