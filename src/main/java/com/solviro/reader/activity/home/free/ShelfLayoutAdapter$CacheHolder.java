package com.solviro.reader.activity.home.free;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views are found once per inflated row and kept as its tag; any field may be null.
 */
public class ShelfLayoutAdapter$CacheHolder {
	public ImageView status;
	public ImageView imageView;
	public ImageView limitFree;
	public TextView bookName;
	public TextView bookAuthor;
	public TextView bookSort;
	public TextView updateTime; // 书籍更新时间
	public TextView introduce; // 书籍简介
}
