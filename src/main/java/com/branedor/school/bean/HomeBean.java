/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.branedor.school.bean;

import java.io.Serializable;

public class HomeBean implements Serializable {
}
