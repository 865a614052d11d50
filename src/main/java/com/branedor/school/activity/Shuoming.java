package com.branedor.school.activity;

/**
 *
 *说明页面
 *
 */
public class Shuoming{
}
