/*
 * Declares no fields; the request classes parse the "page" value into it.
 */
package com.branedor.school.bean;

public class PageInfo {
	
}
