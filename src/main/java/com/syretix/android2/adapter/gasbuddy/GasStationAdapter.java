/*
 * Shows gas stations with the price and update time for one chosen fuel type, plus name, address,
 * city line, distance and logo, and a button that opens directions. The fuel type is read on every
 * bind, so after setFuelType the rows change only once the list is redrawn. The adapter is built
 * without a Context, so getView takes its inflater and the distance format string from the first
 * parent it is given and keeps them. A tap on the direction button both opens the direction screen
 * and records a tracking event for that station.
 */
package com.syretix.android2.adapter.gasbuddy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.tracking.TrackingUtil;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.widget.LoadImage;

import java.util.ArrayList;

public class GasStationAdapter extends BaseAdapter {
    private ArrayList<GasInfo> gasInfos;
    private GasInfo.FuelType fuelType;
    private LayoutInflater inflater;
    /**
     * Empty until the first getView loads the format resource into it.
     */
    private String formatDistance = "";

    public GasStationAdapter(ArrayList<GasInfo> gasInfos, GasInfo.FuelType fuelType) {
        // The list is held by reference and may be null, which getCount treats as no rows.
        this.gasInfos = gasInfos;
        this.fuelType = fuelType;
    }

    public void setFuelType(GasInfo.FuelType fuelType) {
        this.fuelType = fuelType;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view never asks getItem or getView for a position
        // in it.
        return gasInfos == null ? 0 : gasInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return gasInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The format string is loaded once; later calls find it non-empty and skip the lookup.
        if(AppUtils.isEmpty(formatDistance)) {
            formatDistance = parent.getResources().getString(R.string.fragment_gas_station_mile_format);
        }

        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            if(inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it twice.
            view = inflater.inflate(R.layout.layout_gas_station_item, parent, false);
            holder = new ViewHolder();

            holder.price = (TextView) view.findViewById(R.id.gas_price);
            holder.updateTime = (TextView) view.findViewById(R.id.gas_update_time);
            holder.stationName = (TextView) view.findViewById(R.id.gas_station_name);
            holder.address = (TextView) view.findViewById(R.id.gas_station_address);
            holder.csz = (TextView) view.findViewById(R.id.gas_station_csz);
            holder.distance = (TextView) view.findViewById(R.id.gas_station_distance);
            holder.stationLogo = (LoadImage) view.findViewById(R.id.gas_station_logo);
            holder.directionBtn = (ImageView) view.findViewById(R.id.gas_station_direction_btn);

            SetFont.setCustomizeFont(holder.price, SetFont.TYPE.CONDENSED);
            SetFont.setCustomizeFont(holder.updateTime, SetFont.TYPE.CONDENSED);
            SetFont.setCustomizeFont(holder.distance, SetFont.TYPE.CONDENSED);
            SetFont.setCustomizeFont(holder.stationName, SetFont.TYPE.HEAVYCOND);
            SetFont.setCustomizeFont(holder.address, SetFont.TYPE.MEDIUMCOND);
            SetFont.setCustomizeFont(holder.csz, SetFont.TYPE.MEDIUMCOND);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GasInfo gasInfo = gasInfos.get(position);
        // Both the price and the update time below depend on the current fuelType.
        holder.price.setText(String.valueOf(gasInfo.getPrice(fuelType)));
        holder.stationName.setText(gasInfo.getStationName());
        holder.address.setText(gasInfo.getAddress());
        holder.csz.setText(gasInfo.getCSZ());
        // The station's distance is passed as the argument of the mile format from resources.
        holder.distance.setText(String.format(formatDistance, gasInfo.getDistance()));
        // AppUtils builds the text from the fuel-specific time and the resources.
        holder.updateTime.setText(AppUtils.getUpdateTimeString(gasInfo.getTime(fuelType), parent.getResources()));
        holder.stationLogo.setUrl(
                gasInfo.getLogo(),
                R.drawable.icon_def_gas_station);

        // The listener is replaced on each bind and captures this station, so a reused row routes
        // to the station it shows now.
        holder.directionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showDirectionFragment(v.getContext(),
                        gasInfo.getLatitude(),
                        gasInfo.getLongitute(),
                        gasInfo.getDirection(),
                        DirectionFragment.DirectionFrom.gas_list, gasInfo);
                // The tracking event carries an id built from the station, its city and its index.
                TrackingHelper.clickRouteOnGasResult(TrackingUtil.generateAdvertsIdOfGas(gasInfo), gasInfo.getCity(), gasInfo.getIdx());
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView price;
        TextView updateTime;
        TextView stationName;
        TextView address;
        TextView csz;
        TextView distance;
        LoadImage stationLogo;
        ImageView directionBtn;
    }
}
