package com.elmefen.base.common;

import com.elmefen.base.AppHolder;

public class ViewCleaner {
	/** Called when the detail page stops: lets the memory that its views' bitmaps held go. */
	public static void clean(AppHolder appHolder) {
		System.gc();
	}
}
