/*
 * Holds the public static strings "CENTER" and "LEFT" as shared image alignment keys.
 */
package com.Utils;

public class ImageAlign {

	public static String CENTER = "CENTER";
	public static String LEFT = "LEFT";


}
