/*
 * Declares an empty class with no fields or methods.
 */
package com.branedor.school.util;

public class ThirdloginUtil {
}
