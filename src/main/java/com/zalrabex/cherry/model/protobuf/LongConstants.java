/*
 * Groups two public static non-final long values: Long.MAX_VALUE and zero.
 */
package com.zalrabex.cherry.model.protobuf;

public class LongConstants {

	public static class Limits {
		public static long maxValue = 9223372036854775807L;
		public static long zero = 0L;
	}
	
}
