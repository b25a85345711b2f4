/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.daltevan.service.entity;

public class EntityCase {
}
