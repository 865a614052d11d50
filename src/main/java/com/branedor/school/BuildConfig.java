package com.branedor.school;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
