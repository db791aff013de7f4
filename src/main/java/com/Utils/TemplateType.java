/*
 * Three static integer codes, 1 to 3, one per template kind.
 */
package com.Utils;

public class TemplateType {
	public static int ISO = 1 ;
	public static int PK_MAT = 2 ;
	public static int PK_COMP = 3 ;
}
