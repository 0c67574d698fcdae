// Stand-in for the host's access permission, from the most restrictive to the least: hidden, read-only, read-write.
package com.valbenia.service;

public final class AccessPermission
{
	public static final AccessPermission HIDDEN = new AccessPermission(0);
	public static final AccessPermission READ_ONLY = new AccessPermission(1);
	public static final AccessPermission READ_WRITE = new AccessPermission(2);

	private final int level;

	private AccessPermission(final int aLevel)
	{
		this.level = aLevel;
	}

	public boolean isHidden()
	{
		return this == HIDDEN;
	}

	public boolean isReadWrite()
	{
		return this == READ_WRITE;
	}

	public AccessPermission min(final AccessPermission anOther)
	{
		return anOther.level < this.level ? anOther : this;
	}
}
