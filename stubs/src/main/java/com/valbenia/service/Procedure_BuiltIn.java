// Stand-in for the host's built-in procedure: a procedure tagged with the built-in action it performs.
package com.valbenia.service;

public abstract class Procedure_BuiltIn implements Procedure
{
	public abstract ActionType getBuiltInActionName();
}
