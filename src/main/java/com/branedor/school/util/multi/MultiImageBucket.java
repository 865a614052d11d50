/*
 * Plain data holder for one image album: its name, image count, images and a selection flag.
 */
package com.branedor.school.util.multi;

import java.util.List;

public class MultiImageBucket {

	public String bucketName;
	public int count = 0;
	public List<MultiImageItem> imageList;
	public boolean selected = false;
}
