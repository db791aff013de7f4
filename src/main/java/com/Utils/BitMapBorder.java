/*
 * Static border coordinates: top and left start at Integer.MAX_VALUE, bottom and right at zero.
 */
package com.Utils;

public class BitMapBorder {
	public static int bottomY = 0;
	public static int rightX = 0;

	public static int topY = Integer.MAX_VALUE;
	public static int topX = Integer.MAX_VALUE;
	public static int leftX = Integer.MAX_VALUE;
}
