/*
 * Reads every image in external storage through the media provider and groups the images into
 * albums keyed by bucket id, each image paired with its thumbnail path. A single shared instance
 * keeps the last grouping in mBucketList. getImagesBucketList rebuilds it on the first call or
 * when asked to refresh, and otherwise returns the cached grouping. A rebuild first loads the
 * whole id-to-thumbnail map, then walks the images newest first, so albums keep the order in which
 * their first image is met.
 */
package com.branedor.school.util.multi;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读取本机图片，按相册（bucket）分组
 */
public class MultiImageFetcher {

	/**
	 * Created on the first getInstance call and shared by every later caller.
	 */
	private static MultiImageFetcher instance;

	private ContentResolver mContentResolver;
	/** 相册列表，按bucket id分组 */
	private LinkedHashMap<String, MultiImageBucket> mBucketList = new LinkedHashMap<String, MultiImageBucket>();
	/**
	 * Set by the first build, even when the provider returns no cursor, so an empty result is
	 * cached and not re-queried.
	 */
	private boolean hasBuildImagesBucketList = false;

	private MultiImageFetcher(Context context) {
		// getInstance passes the application context, so the singleton does not hold on to an
		// activity.
		mContentResolver = context.getContentResolver();
	}

	public static synchronized MultiImageFetcher getInstance(Context context) {
		if (instance == null) {
			instance = new MultiImageFetcher(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * @param refresh true时重新读取媒体库，否则使用上次的结果
	 */
	public List<MultiImageBucket> getImagesBucketList(boolean refresh) {
		// The first call always builds, whatever refresh says.
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Returns a new list over the same bucket objects, so a caller can reorder or trim the
		// list without changing the cache.
		return new ArrayList<MultiImageBucket>(mBucketList.values());
	}

	private void buildImagesBucketList() {
		// Clearing first keeps a refresh from adding images a second time to albums that are
		// already there.
		mBucketList.clear();
		// Thumbnails are loaded before the image walk so each image can look up its thumbnail by
		// id in the map.
		HashMap<String, String> thumbnailList = getThumbnails();
		String[] columns = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = mContentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					String id = cur.getString(0);
					String path = cur.getString(1);
					String bucketId = cur.getString(2);
					String bucketName = cur.getString(3);

					// The first image seen for a bucket id creates its album and takes that
					// album's name from the same row.
					MultiImageBucket bucket = mBucketList.get(bucketId);
					if (bucket == null) {
						bucket = new MultiImageBucket();
						bucket.bucketName = bucketName;
						bucket.imageList = new ArrayList<MultiImageItem>();
						mBucketList.put(bucketId, bucket);
					}
					MultiImageItem imageItem = new MultiImageItem();
					imageItem.imageId = id;
					imageItem.sourcePath = path;
					// Null when the thumbnail table has no row for this image id.
					imageItem.thumbnailPath = thumbnailList.get(id);
					bucket.imageList.add(imageItem);
					// count moves with imageList.size(), one step per image added.
					bucket.count++;
				}
			} finally {
				// Closed in finally so the cursor is released even if reading a row throws.
				cur.close();
			}
		}
		hasBuildImagesBucketList = true;
	}

	/**
	 * @return 图片id到缩略图路径
	 */
	private HashMap<String, String> getThumbnails() {
		HashMap<String, String> thumbnailList = new HashMap<String, String>();
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		Cursor cur = mContentResolver.query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
				null, null, null);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					// When two thumbnail rows share an image id, the later row replaces the
					// earlier one in the map.
					thumbnailList.put(cur.getString(0), cur.getString(1));
				}
			} finally {
				cur.close();
			}
		}
		return thumbnailList;
	}
}
