/*
 * Shows editable merchant categories as rows with a delete icon, followed by one extra row labeled
 * "Add Category". The id and name lists are held by reference, not copied. Tapping delete removes
 * the same index from both lists in place, so callers must keep the two lists the same length and
 * index-aligned.
 */
package com.syretix.android2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.SetFont;

import java.util.List;

public class EditMerchantCategoryAdapter extends BaseAdapter {
	private List<String> categorieIds;
	private List<String> categorieNames;
	private LayoutInflater inflater;
	private Context context;
	private int textColor;

	public EditMerchantCategoryAdapter(Context context, List<String> categorieIds, List<String> categorieNames) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.categorieIds = categorieIds;
		this.categorieNames = categorieNames;
		textColor = context.getResources().getColor(R.color.color_dark_gray);
	}

	@Override
	public int getCount() {
		// The count is one more than the number of names because of the trailing add row, so an
		// empty name list still gives a count of 1.
		return categorieNames.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return categorieNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_editor_merchant_category, null);
			vh = new ViewHolder();
			vh.textView = (TextView) convertView.findViewById(R.id.category_name);
			SetFont.setCustomizeFont(vh.textView, SetFont.TYPE.CONDENSED);
			vh.imageView = (ImageView) convertView.findViewById(R.id.category_delete);
			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		// The last row is the "Add Category" entry
		if (position == getCount() - 1) {
			vh.textView.setText("Add Category");
			vh.textView.setTextColor(context.getResources().getColor(R.color.color_light_gray));
			// INVISIBLE rather than GONE keeps the icon's space in the layout. The other branch
			// sets the icon back to VISIBLE, so a recycled add row still shows its icon when
			// reused for a category.
			vh.imageView.setVisibility(View.INVISIBLE);
		} else {
			// A new listener is set on every bind and captures this bind's position. Removing that
			// index from both lists keeps ids and names aligned. notifyDataSetChanged then rebinds
			// the rows, so rows that shifted up get listeners with their new positions.
			vh.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					categorieIds.remove(position);
					categorieNames.remove(position);
					notifyDataSetChanged();
				}
			});
			vh.textView.setText(categorieNames.get(position));
			vh.textView.setTextColor(textColor);
			vh.imageView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView textView;
		ImageView imageView;
	}

}
