/*
 * Shows menus as a single list in which each menu's title row is followed by its entry rows. The
 * constructor flattens the menus into one Object list. getView tells the two kinds apart with
 * instanceof Entry and uses one layout for both. It shows the button for a title and the name,
 * description and price block for an entry.
 */
package com.syretix.android2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Entry;
import com.syretix.android2.api.datamodel.MenuDetail;
import com.syretix.android2.api.datamodel.Price;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

public class MenuDetailAdapter extends BaseAdapter {
	/**
	 * %.02f gives two decimals using the default locale, so 3.5 becomes "$3.50". The titled form
	 * puts the price title first, as in "Small $3.50".
	 */
	private final String PRICE_FORMAT = "$%.02f";
	private final String PRICE_FORMAT_WITH_TITLE = "%s $%.02f";
	private ArrayList<Object> data = new ArrayList<Object>();
	private LayoutInflater inflater;

	public MenuDetailAdapter(Context context, ArrayList<MenuDetail> menuList) {
		super();
		inflater = LayoutInflater.from(context);
		// Flatten: each menu group header followed by its entries
		if (menuList != null) {
			for (MenuDetail menuDetail : menuList) {
				data.add(menuDetail);
				data.addAll(menuDetail.getEntries());
			}
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View covertView, ViewGroup parentView) {

		ViewHolder holder = null;
		if (covertView == null) {
			covertView = inflater.inflate(R.layout.layout_menu_detail_item, null);
			holder = new ViewHolder();
			holder.button = (Button) covertView.findViewById(R.id.menu_detail_item_btn);
			holder.layout = (LinearLayout) covertView.findViewById(R.id.menu_detail_item_layout);
			holder.name = (TextView) covertView.findViewById(R.id.menu_detail_item_name);
			holder.desc = (TextView) covertView.findViewById(R.id.menu_detail_item_desc);
			holder.price = (TextView) covertView.findViewById(R.id.menu_detail_item_price);
			SetFont.setCustomizeFont(holder.name, SetFont.TYPE.MEDIUMCOND);
			SetFont.setCustomizeFont(holder.price, SetFont.TYPE.MEDIUMCOND);
			SetFont.setCustomizeFont(holder.desc, SetFont.TYPE.CONDENSED);
			SetFont.setCustomizeFont(holder.button, SetFont.TYPE.CONDENSED);
			covertView.setTag(holder);
		} else {
			holder = (ViewHolder) covertView.getTag();
		}

		Object obj = data.get(position);
		if (obj instanceof Entry) {
			Entry entry = (Entry) obj;
			ArrayList<Price> prices = entry.getPrices();
			holder.name.setText(entry.getTitle());
			String entryDesc = entry.getDesc();
			if (AppUtils.isEmpty(entryDesc)) {
				// Empty descriptions are set to "" explicitly, because a recycled row could still
				// hold an earlier entry's text.
				holder.desc.setText("");
			} else {
				holder.desc.setText(entryDesc);
			}
			holder.price.setText(getPricesText(prices));
			// Both visibilities are set on every bind, because the view may be recycled from a
			// title row.
			if (holder.layout.getVisibility() == View.GONE) {
				holder.layout.setVisibility(View.VISIBLE);
			}
			if (holder.button.getVisibility() == View.VISIBLE) {
				holder.button.setVisibility(View.GONE);
			}
		} else {
			// Anything that is not an Entry is cast to MenuDetail, which matches what the
			// constructor puts in the list.
			holder.button.setText(((MenuDetail) data.get(position)).getTitle());
			if (holder.layout.getVisibility() == View.VISIBLE) {
				holder.layout.setVisibility(View.GONE);
			}
			if (holder.button.getVisibility() == View.GONE) {
				holder.button.setVisibility(View.VISIBLE);
			}
		}

		return covertView;
	}

	/**
	 * Returns "" for null or no prices. A single positive price is shown without its title, and a
	 * single price of zero or less shows nothing. With several prices, each is shown as "title
	 * $x.xx", but the newline separator is added even for skipped prices. For example, Small 2,
	 * Large 0 and XL 4.5 give "Small $2.00\n\nXL $4.50".
	 */
	private String getPricesText(ArrayList<Price> prices) {
		String text = "";
		if (prices != null && prices.size() > 0) {
			int count = prices.size();
			if (count == 1) {
				float price = prices.get(0).getPrice();
				if (price > 0) {
					text = String.format(PRICE_FORMAT, price);
				}
			} else {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < count; i++) {
					if (i > 0) {
						sb.append("\n");
					}
					float price = prices.get(i).getPrice();
					if (price > 0) {
						sb.append(String.format(PRICE_FORMAT_WITH_TITLE, prices.get(i).getTitle(), price));
					}
				}
				text = sb.toString();
			}
		}
		return text;
	}

	class ViewHolder {
		Button button;
		LinearLayout layout;
		TextView name;
		TextView price;
		TextView desc;
	}

}
