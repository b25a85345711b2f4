/*
 * Declares a public class with no fields or methods.
 */
package com.dorratra.im;

public class TTTTT {
}
