/*
 * Holds a package-wide static byte counter starting at zero; instances carry no state.
 */
package com.bt;

public class Counter {
	static int bytecounter =0;
	public Counter(){
	}
}
