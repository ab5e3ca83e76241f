/*
 * Fills a list with bitmaps: for each position it reuses the recycled row or inflates layoutId
 * without attaching it to the parent, then puts that position's bitmap into the image view that
 * imageViewId finds in the row.
 */
package com.elmefen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/** Shows each bitmap in the image view of the given layout. */
public class Picture_ListAdapter extends ArrayAdapter<Bitmap> {
	private final int layoutId;
	private final int imageViewId;

	public Picture_ListAdapter(Context context, int layoutId, int imageViewId, List<Bitmap> bitmaps) {
		super(context, layoutId, bitmaps);
		this.layoutId = layoutId;
		this.imageViewId = imageViewId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the image view, so only a missing row is inflated; with
		// attachToRoot false, the list itself adds the row to the parent.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		((ImageView) view.findViewById(imageViewId)).setImageBitmap(getItem(position));
		return view;
	}
}
