// Stand-in for the host's relocated copy of Guava's ImmutableMap: hands on to Guava.
package com.onwbp.com.google.common.collect;

import java.util.Map;

public final class ImmutableMap
{
	public static <K, V> Builder<K, V> builder()
	{
		return new Builder<>();
	}

	public static final class Builder<K, V>
	{
		private final com.google.common.collect.ImmutableMap.Builder<K, V> builder = com.google.common.collect.ImmutableMap.builder();

		public Builder<K, V> put(final K aKey, final V aValue)
		{
			this.builder.put(aKey, aValue);
			return this;
		}

		public Map<K, V> build()
		{
			return this.builder.build();
		}
	}
}
