/*
 * Holds one image's id, thumbnail and source paths, and its selection flag, in serializable form.
 */
package com.branedor.school.util.multi;

import java.io.Serializable;

public class MultiImageItem implements Serializable{

	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
}
