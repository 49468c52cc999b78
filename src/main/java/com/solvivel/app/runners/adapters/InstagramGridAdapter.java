/*
 * Shows a list of photos as square grid cells. getView reuses a recycled ImageView or builds one
 * sized to the GridView's column width, then has AQuery load that item's thumbnail into it. The
 * list is the caller's own object and add appends to it, so getCount and getItem read whatever the
 * list holds when the grid asks.
 */
package com.solvivel.app.runners.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.solvivel.app.runners.R;
import com.solvivel.app.runners.entities.InstagramObject;

import java.util.List;

/**
 * Cells of the photo grid, each the thumbnail of one item of the list it was given.
 */
public class InstagramGridAdapter extends BaseAdapter {

	private List<InstagramObject> objects;
	private Context context;
	private AQuery aq;

	public InstagramGridAdapter(List<InstagramObject> objects, Context context) {
		this.objects = objects;
		this.context = context;
		this.aq = new AQuery(context);
	}

	/**
	 * Appends to the list; the caller refreshes the grid on the UI thread.
	 */
	public void add(InstagramObject object) {
		objects.add(object);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells come only from this adapter, so the cast holds; null means a new cell is
		// needed.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// The parent must be a GridView. The width is read only when a cell is created, so a
			// reused cell keeps the size it was built with.
			int width = ((GridView) parent).getColumnWidth();
			imageView.setLayoutParams(new GridView.LayoutParams(width, width));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// The two true flags ask AQuery to keep the image in its memory and file caches, and 0
		// requests no downsampling. R.drawable.no_disp is shown when the load fails.
		aq.id(imageView).image(objects.get(position).getThumbnail(), true, true, 0, R.drawable.no_disp);
		return imageView;
	}
}
