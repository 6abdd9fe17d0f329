/*
 * Feeds a GridView with LoadImage cells built in code, one per Media in a list it shares with the
 * caller. Each cell is sized to the grid's column width and loads the small image URL of its item.
 */
package com.syretix.android2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.syretix.android2.api.datamodel.image.Media;
import com.syretix.android2.widget.LoadImage;

import java.util.ArrayList;

/**
 * Square thumbnails of the gallery grid. The list is shared with the caller, which notifies.
 */
public class GalleryListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Media> items;

	public GalleryListAdapter(Context context, ArrayList<Media> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled view having been created by this method as a
		// LoadImage.
		LoadImage image = (LoadImage) convertView;
		if (image == null) {
			image = new LoadImage(context);
			// The parent must be a GridView. The cell height equals the column width, so cells are
			// square; for example, a 120px column gives a 120px tall cell.
			int size = ((GridView) parent).getColumnWidth();
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
		}
		// The URL is set on every bind, so a recycled cell switches to the image of its new
		// position.
		image.setUrl(items.get(position).getSmallSizeImage());
		return image;
	}
}
