/*
 * Lists deals, each row showing the title, the struck-through original price, the current price,
 * an image and a line with the sold count and distance; tapping a row opens a deal detail
 * fragment. Two lists are kept: deals holds every deal and tempory holds those on display, and
 * getCount, getItem and getView all read tempory. The Filter keeps deals with a tag that equals
 * the constraint, and an empty constraint brings back the whole list. Filter runs performFiltering
 * on a worker thread and publishResults on the UI thread, where tempory is swapped and the list
 * redrawn. Distances use the current location from LocationUtils at bind time.
 */
package com.syretix.android2.adapter.groupon;

import android.content.res.Resources;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.datamodel.groupon.Option;
import com.syretix.android2.api.datamodel.groupon.RedemptionLocation;
import com.syretix.android2.fragment.groupon.GrouponDealDetailFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.widget.LoadImage;

import java.util.ArrayList;

public class DealListAdapter extends BaseAdapter implements Filterable {
    /**
     * The full list; the filter only reads it.
     */
    private ArrayList<Deal> deals;
    /**
     * The list on display, which is the same object as deals until a non-empty constraint
     * publishes a new list.
     */
    private ArrayList<Deal> tempory;
    private Location location;
    private LayoutInflater inflater;
    /**
     * Taken from the first parent seen in getView and kept afterwards.
     */
    private Resources resources;

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();

            // Matching is exact and case-sensitive: a deal tagged "food" and "spa" passes for
            // "spa" but not for "Spa" or "sp".
            String category = constraint.toString();
            ArrayList<Deal> filtered;
            if(AppUtils.isEmpty(constraint.toString())) {
                // An empty constraint hands back the full list itself rather than a copy, so
                // tempory and deals become one object again.
                filtered = deals;
            } else {
                // A new list is made each time, so the list on display is never changed here.
                filtered = new ArrayList<Deal>();
                for(Deal deal : deals) {
                    boolean bingo = false;
                    for(String tag : deal.getTags()) {
                        if(category.equals(tag)) {
                            bingo = true;
                            // Stopping at the first match adds a deal only once even if several of
                            // its tags match.
                            break;
                        }
                    }
                    if(bingo) {
                        filtered.add(deal);
                    }
                }
            }

            // publishResults puts these results into tempory on the UI thread.
            result.count = filtered.size();
            result.values = filtered;

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // values is always the ArrayList<Deal> built by performFiltering above.
            tempory = (ArrayList<Deal>) results.values;
            notifyDataSetChanged();
        }
    };

    public DealListAdapter(ArrayList<Deal> deals, Location location) {
        this.deals = deals;
        // Before any filtering both fields point at the same list, so every deal is shown.
        tempory = deals;
        this.location = location;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return tempory == null ? 0 : tempory.size();
    }

    @Override
    public Object getItem(int position) {
        return tempory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            if(inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            view = inflater.inflate(R.layout.layout_deal_list_item, parent, false);
            holder = new ViewHolder();

            holder.title = (TextView) view.findViewById(R.id.deal_item_title);
            holder.originalPrice = (TextView) view.findViewById(R.id.deal_item_original_price);
            holder.nowPrice = (TextView) view.findViewById(R.id.deal_item_now_price);
            holder.info = (TextView) view.findViewById(R.id.deal_item_info);
            holder.image = (LoadImage) view.findViewById(R.id.deal_item_background);

            // The strike-through is added once on creation, and the OR keeps the paint flags
            // already set.
            holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            SetFont.setCustomizeFont(holder.title, SetFont.TYPE.MEDIUMCOND);
            SetFont.setCustomizeFont(holder.originalPrice, SetFont.TYPE.MEDIUMCOND);
            SetFont.setCustomizeFont(holder.nowPrice, SetFont.TYPE.MEDIUMCOND);
            SetFont.setCustomizeFont(holder.info, SetFont.TYPE.MEDIUMCOND);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if(resources == null) {
            resources = parent.getContext().getResources();
        }
        Deal deal = tempory.get(position);
        // The lowest option supplies both prices and the redemption locations used for distance.
        Option option = deal.getLowestOption();
        holder.title.setText(deal.getAnnouncementTitle());
        holder.originalPrice.setText(option.getValue().getFormatted());
        holder.nowPrice.setText(option.getPrice().getFormatted());
        holder.image.setUrl(deal.getGrid6ImageUrl());

        // With no known location the distance stays 0 and the info line shows zero miles.
        float mile = 0;
        // The location in use now, as for the markers; a place chosen later reloads the deals.
        Location location = LocationUtils.getInstance().getLocation(false);

        if(location != null) {
            // The nearest redemption location of that option is found with the coordinates
            // narrowed to float.
            RedemptionLocation rLocation = option.getMostCloseLocation((float)location.getLatitude(), (float)location.getLongitude());

            mile = AppUtils.getDistanceInMiles(
                    location.getLatitude(), location.getLongitude(),
                    rLocation.getLat(), rLocation.getLng());
        }

        // The format receives the sold-quantity message first and the miles second.
        holder.info.setText(String.format(
                resources.getString(R.string.fragment_groupon_deal_list_info_format),
                deal.getSoldQuantityMessage(), mile));

        // The deal is looked up in tempory when tapped, not when bound, so it is whatever sits at
        // this position in the list shown at that moment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new GrouponDealDetailFragment();
                Bundle data = new Bundle();
                // The deal is passed to the detail fragment as a Parcelable under "deal detail".
                data.putParcelable("deal detail", (Parcelable) tempory.get(position));
                fragment.setArguments(data);
                NotificationCenter.getInstance().postNotification(new Notification("add fragment", fragment));
            }
        });

        return view;
    }

    /**
     * Returns the list on display itself, not a copy.
     */
    public ArrayList<Deal> getDealsAfterFilter() {
        return tempory;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ViewHolder {
        TextView title;
        TextView originalPrice;
        TextView nowPrice;
        TextView info;
        LoadImage image;
    }
}
