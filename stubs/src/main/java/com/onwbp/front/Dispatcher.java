// Stand-in for the host's dispatcher constants.
package com.onwbp.front;

public final class Dispatcher
{
	public static final String IsResumeParameterName = "resume";
}
