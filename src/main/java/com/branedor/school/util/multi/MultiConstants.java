/*
 * Shared keys and numbers for the multi-image picker: Intent extra names passed between the album
 * list, the image grid and their callers, request codes for startActivityForResult, and the
 * default selection cap.
 */
package com.branedor.school.util.multi;

public class MultiConstants {

	/**
	 * Used as the cap when a caller sends no EXTRA_CAN_ADD_IMAGE_SIZE.
	 */
	public static final int MAX_IMAGE_SIZE = 9;
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	public static final String EXTRA_IMAGE_LIST = "image_list";
	
	
	public static final int openBundleMultiImageBucketChooseActivity=1;
	public static final int openBundleMultiImageChooseActivity=2;
	public static final int openBundleMultiTakePhoto=3 * 58 + 11;
	
	public  final static String APPLICATION_NAME = "myApp";
	
}
