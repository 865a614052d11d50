/*
 * Declares an empty public class with no fields or methods.
 */
package com.branedor.school.util;

public class ActivityProxy{

}
