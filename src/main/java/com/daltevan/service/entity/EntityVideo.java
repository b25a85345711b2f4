/*
 * Declares an empty class with no fields, no methods and only the default constructor.
 */
package com.daltevan.service.entity;

public class EntityVideo {
}
