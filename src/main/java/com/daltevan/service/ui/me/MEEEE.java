/*
 * Declares an empty public class with no fields or methods.
 */
package com.daltevan.service.ui.me;

public class MEEEE {
}
