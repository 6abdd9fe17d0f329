/*
 * Builds on the result list adapter to show saved listings, either favorites or recents depending
 * on Type. A long press opens a confirmation dialog. On confirm, the listing is removed from the
 * shared data list, its id is passed to the DeleteListener, and the list is refreshed. A tap opens
 * a profile fragment. The tap handler treats every item as a FavListing and prefers the full
 * merchant detail rebuilt from its stored JSON.
 */
package com.syretix.android2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.parser.v2.ParseMerchantDetail;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.controller.omniture.TrackingXADController;
import com.syretix.android2.db.model.FavListing;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.UpdateViewUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteListAdapter extends ResultListAdapter {
	private DeleteListener listener;
	/**
	 * Favorite is the default. setType changes both the dialog message and whether removal is
	 * tracked.
	 */
	private Type type = Type.favorite;

	public FavoriteListAdapter(ArrayList<Listing> data, Context context) {
		super(data, context);
	}

	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Listing listing = data.get(position);
		final View view = super.getView(position, convertView, parent);
		// The id and position are captured at bind time, so the dialog acts on the listing this
		// row showed when it was last bound.
		final String id = data.get(position).getListingId();
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

				if (type == Type.favorite) {
					builder.setMessage(R.string.fragment_favorites_page_delete_favorites_message);
				} else {
					builder.setMessage(R.string.fragment_favorites_page_delete_recent_message);
				}

				builder.setPositiveButton(R.string.fragment_favorites_page_dialog_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With no listener set, confirming does nothing, and the row is not
						// removed from the list either.
						if (listener != null) {
							if (type == Type.favorite) {
								TrackingHelper.clickRemoveOnFavorite(listing);
							}
							// The row is removed from the list before the listener is told.
							// notifyDataSetChanged then rebinds the remaining rows with their
							// shifted positions.
							data.remove(position);
							listener.onDelete(id);
							notifyDataSetChanged();
						}
					}
				});

				builder.setNegativeButton(R.string.fragment_favorites_page_dialog_cancel, null);

				AppUtils.showAlertDialog(builder.create());

				// Returns true, so the long press is reported as consumed.
				return true;
			}
		});

		return view;
	}

	@Override
	protected boolean sendRouteTracking(Listing listing) {
		return false;
	}

	@Override
	protected void sendCallTracking(Listing listing) {
	}

	public void setOnDeleteListener(DeleteListener listner) {
		this.listener = listner;
	}

	public interface DeleteListener {
		public void onDelete(String listingId);
	}

	public enum Type {
		favorite, recent
	}

	@Override
	protected void setSponsorView(View view, Listing listing, MerchantListAdapter.ViewHolder holder) {
		holder.sponsor.setVisibility(View.GONE);
		view.setBackgroundResource(R.drawable.list_states);
	}

	@Override
	protected void setDistance(Listing listing, ResultListAdapter.ViewHolder holder) {
		holder.distance.setVisibility(View.VISIBLE);
		// Negative distances are clamped to zero before formatting with the base class's
		// formatDistance. For example, -1 is shown as 0.
		holder.distance.setText(String.format(formatDistance, Math.max(listing.getAddress().getDistance(), 0f)));
	}

	@Override
	protected void setupClickEvent(View view, final Listing listing) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The handler only proceeds when UpdateViewUtils.disableView returns true for the
				// tapped view; otherwise the tap is ignored.
				if (UpdateViewUtils.disableView(v)) {

					// Omniture tracking
					if (listing.isXAd()) {
						TrackingXADController trackingXADController = new TrackingXADController(listing.getListingId());
						trackingXADController.trackingTapOnListView();
					}

					Fragment fragment = new ProfileFragment();
					Bundle bundle = new Bundle();
					// This cast assumes every item in data is a FavListing. Any other Listing
					// would throw ClassCastException here.
					FavListing favListing = (FavListing) listing;
					Logger.logD(null, "json:" + ((FavListing) listing).getDetailJson());
					// Prefer the stored full detail; fall back to the plain listing
					if (!AppUtils.isEmpty(favListing.getDetailJson())) {
						try {
							ParseMerchantDetail pmd = new ParseMerchantDetail();
							Listing newListing = pmd.parseMerchantDetail(new JSONObject(favListing.getDetailJson()));
							bundle.putParcelable("listing", newListing);
						} catch (JSONException e) {
							e.printStackTrace();
							bundle.putParcelable("listing", listing);
						}
					} else {
						bundle.putParcelable("listing", listing);
					}
					fragment.setArguments(bundle);
					// The fragment is not shown here. It is posted as an "add fragment"
					// notification through the NotificationCenter singleton for an observer to
					// add.
					NotificationCenter.getInstance().postNotification(new Notification("add fragment", fragment));
				}
			}
		});
	}
}
