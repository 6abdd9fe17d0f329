/*
 * Shows the notifications stored in the local database as a list and lets the user open or delete
 * them. The list is reloaded shortly after each resume, and the screen is left through goback
 * whenever no notifications remain. Tapping an item marks it read if it was new, then opens a
 * review screen built from that notification's fields. A long press asks for confirmation and then
 * deletes the item. The adapter field is created in onCreateView and shared by the listeners and
 * the delayed reload, so onCreateView must run before any of them.
 */
package com.syretix.android2.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.NotificationAdapter;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.fragment.bvreview.MyReviewFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

public class NotificationFragment extends BaseFragment {
	private NotificationAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification, container, false);
		
		ListView list = (ListView) view.findViewById(R.id.list_notification);
		// The adapter starts with no data and is filled in onResumeFragment.
		adapter = new NotificationAdapter(null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(itemClickListener);
		list.setOnItemLongClickListener(itemLongClickListener);

		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		CommonActionBarFragment actionbar = new CommonActionBarFragment();
    	Bundle args = new Bundle();
    	args.putString("header title", getString(R.string.fragment_top_nav_title_notifications));
    	actionbar.setArguments(args);
		
    	// The title argument is passed in a new action bar fragment, which is handed to the
    	// notification center to be added rather than added here.
    	mCenter.postNotification(new Notification("action bar add", actionbar));
    	
		//pageview tracking
		TrackingHelper.pageviewNotification();
	}
	
	@Override
	public void onResumeFragment() {
		super.onResumeFragment();

		// The reload is posted 100 ms later to the looper of the thread that creates the Handler,
		// not run inside the resume call itself.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.logD("notification", "resume");
				AndroidSearchDB db = AndroidSearchDB.getInstance(getActivity());
				ArrayList<Noti> allNotis = db.getAllNotis();
				adapter.setNotis(allNotis);

				// An empty result leaves the screen instead of showing an empty list. Otherwise
				// the list is refreshed with the newly set data.
				if(adapter.isEmpty()) {
					goback();
				} else {
					adapter.notifyDataSetChanged();
				}
				
			}
		}, 100);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Noti noti = adapter.getItem(position);
			// Only a New notification is changed to Read and written back to the database. Every
			// tap opens the review screen, whatever the state.
			if(noti.getState() == Noti.State.New) {
				noti.setState(Noti.State.Read);

				AndroidSearchDB db = AndroidSearchDB.getInstance(getActivity());
				db.updateReadFlag(noti);
			} 
			MyReviewFragment myReviewFragment = new MyReviewFragment();
			// The listing is built only from notification fields: the listing id, the content as
			// its name, the BV id, the listing type and the product type. It reaches
			// MyReviewFragment as a parcelable under "listing".
			Listing listing = new Listing();
			listing.setListingId(noti.getListingId());
			listing.setName(noti.getContent());
			listing.getReview().setBVId(noti.getBvId());
			listing.setListingType(noti.getListingType());
			listing.setProductType(noti.getProductType());
			Bundle args = new Bundle();
			args.putParcelable("listing", listing);
			myReviewFragment.setArguments(args);
			
			mCenter.postNotification(new Notification("add fragment", myReviewFragment));
			
			//click tracking
			TrackingHelper.clickNotificationItem(listing);
		}
	};
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.delete_notifications_message);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// The item is looked up by the long-pressed position only when OK is pressed.
                	Noti noti = adapter.getItem(position);
    				AndroidSearchDB db = AndroidSearchDB.getInstance(getActivity());
    				
    				db.deleteNoti(noti);
    				// After deleting, the full list is reloaded from the database rather than one
    				// row being removed, so the adapter matches what is stored. The empty check is
    				// the same as on resume.
    				adapter.setNotis(db.getAllNotis());
    				
    				if(adapter.isEmpty()) {
    					goback();
    				} else {
    					adapter.notifyDataSetChanged();
    				}
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            AppUtils.showAlertDialog(builder.create());
			
			// Returning true marks the long press as handled, so the item click listener does not
			// also run for it.
			return true;
		}
	};
}
