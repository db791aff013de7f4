/*
 * Declares an empty public class with no fields or methods.
 */
package com.bt;

public class app {}
