/*
 * Declares a utility class that has no members.
 */
package com.daltevan.service.utils;

public class LocationUtils {
}
