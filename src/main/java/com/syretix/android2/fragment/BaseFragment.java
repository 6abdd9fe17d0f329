package com.syretix.android2.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syretix.android2.R;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.utils.UpdateViewUtils;
import com.syretix.android2.widget.InfoDialog;

/**
 * Base for the app's fragments. isTop marks the fragment as the one on top; onResumeFragment and
 * onPauseFragment move it on or off the top without a lifecycle change.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private static final Notification NOTIFICATION_GO_BACK = new Notification("go back");
    /**
     * One static dialog is shared by every fragment. It is created with the activity of the first
     * fragment that asks for it.
     */
    private static InfoDialog dialog;

    /**
     * Set on the first onAttach and shared by all fragments; the notification helpers below need
     * it to be set.
     */
    protected static NotificationCenter mCenter;

    protected boolean isEmployMaps = false;
    protected boolean isTop = true;

    protected boolean isLocationUpdated = false;
    
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (mCenter == null) {
            mCenter = NotificationCenter.getInstance();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(
                Activity.ACTIVITY_SERVICE);
        // Memory class in megabytes, only logged here.
        int limitMemory = activityManager.getMemoryClass();
        Logger.logD("", "" + limitMemory);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Setting even a null listener makes the root view clickable, so touches on its empty
        // areas stop here instead of reaching views beneath it.
        super.onViewCreated(view, savedInstanceState);
        // remove view's click listener
        view.setOnClickListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment taken off the top by onPauseFragment stays inactive on a lifecycle resume
        // until onResumeFragment is called.
        if (isTop) {
            onResumeFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseFragment();
    }

    @Override
    public void onClick(final View v) {
        // do nothing
    }

    /**
     * show a dialog when fetch data
     * 
     * @param message custom message
     */
    protected void showLoadingDialog(final String message) {
        mCenter.postNotification(new Notification("show loading dialog", message));
    }

    /**
     * dismiss loading dialog 
     */
    protected void dismissLoadingDialog() {
        mCenter.postNotification(new Notification("dismiss loading dialog"));
    }
    
    public boolean isEmployMaps() {
        return isEmployMaps;
    }

    public void setEmployMaps(final boolean isEmployMaps) {
        this.isEmployMaps = isEmployMaps;
    }

    /**
     * release images
     */
    protected void releaseImages() {
    }

    /**
     * called in code, same as onResume
     */
    public void onResumeFragment() {
        UpdateViewUtils.enableView();
        isTop = true;
    }

    /**
     * called in code, same as onPause
     */
    public void onPauseFragment() {
        isTop = false;
        // The dialog is static, so this closes it whichever fragment opened it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseImages();
    }

    /**
     * to safe get a string avoid from "fragment not attached to activity".
     * Don't call getResources().getString();
     * 
     * @param resId
     * @return
     */
    protected String getSafeString(final int resId) {
        // Returns "" when detached or when getString throws IllegalStateException.
        String res = "";
        if (getActivity() != null) {
            try {
                res = getString(resId);
            } catch (IllegalStateException e) {
            }
        }
        return res;
    }

    /**
     * to safe get a color avoid from "fragment not attached to activity".
     * Don't call getResources().getColor();
     * 
     * @param resId
     * @return
     */
    protected int getColor(final int resId) {
        // Returns 0 when detached, which as a color is fully transparent.
        int res = 0;
        if (getActivity() != null) {
            try {
                res = getResources().getColor(resId);
            } catch (IllegalStateException e) {
            }
        }
        return res;
    }

    /**
     * to safe get a dimension avoid from "fragment not attached to activity".
     * Don't call getResources().getDimension();
     * 
     * @param resId
     * @return
     */
    protected float getDimension(final int resId) {
        float res = 0;
        if (getActivity() != null) {
            try {
                res = getResources().getDimension(resId);
            } catch (IllegalStateException e) {
            }
        }
        return res;
    }

    /**
     * to safe get a string array avoid from "fragment not attached to activity".
     * Don't call getResources().getStringArray();
     * 
     * @param resId
     * @return
     */
    protected String[] getStringArray(final int resId) {
        // Never null; an empty array when detached.
        String[] res = new String[0];
        if (getActivity() != null) {
            try {
                res = getResources().getStringArray(resId);
            } catch (IllegalStateException e) {
            }
        }
        return res;
    }

    /**
     * to safe get quantity string avoid from "fragment not attached to activity".
     * Don't call getResources().getQuantityString();
     * 
     * @param resId
     * @return
     */
    protected String getQuantityString(final int id, final int quantity,
            final Object... formatArgs) {
        String res = "";
        if (getActivity() != null) {
            try {
                res = getResources().getQuantityString(id, quantity, formatArgs);
            } catch (IllegalStateException e) {
            }
        }
        return res;
    }

    protected void goback() {
        mCenter.postNotification(NOTIFICATION_GO_BACK);
    }
    
    /**
     * overwrite if you want to customize animation when show details
     * 
     * @return animation id
     */
    public int getAnimationForAdd() {
        return R.anim.slide_left_in;
    }
    
    /**
     * overwrite if you want to customize animation when show details
     * 
     * @return animation id
     */
    public int getAnimationForRemove() {
        return R.anim.slide_right_out;
    }
    
    /**
     * get true when controller will extend this fragment
     * 
     * @return
     */
    public boolean isDetail() {
        return false;
    }
    
    /**
     * to get cache instance of InfoDialog, 
     * DO NOT CALL getInfoDialog(true)
     * @return
     */
    protected InfoDialog getInfoDialog() {
        return getInfoDialog(false);
    }
    
    /**
     * to get a instance of InfoDialog, 
     * when you want to set new listener, please pass true to init;
     * @param init set true if you want to set new listener.
     * @return 
     */
    protected InfoDialog getInfoDialog(final boolean init) {
        // Clearing on init drops any OK or retry handler a previous caller left on the shared
        // dialog.
        if (dialog == null) {
            dialog = new InfoDialog(getActivity());
        }
        if (init) {
            dialog.setOnOKClickListener(null);
            dialog.setOnRetryClickListener(null);
        }
        return dialog;
    }
    
    protected void showRetryDialog() {
        // Skipped when detached or not on top, so a background fragment never raises the dialog.
        if (getActivity() != null && isTop) {
            InfoDialog dlg = getInfoDialog();
            // Reuses the dialog without clearing it, so an OK listener set earlier stays in place.
            dlg.setOnRetryClickListener(retry);
            dlg.show("", getSafeString(R.string.info_dialog_search_failed));
        }
    }
    
    private View.OnClickListener retry = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Dismisses before calling retry(), so a subclass's retry() can show the dialog again.
            getInfoDialog().dismiss();
            retry();
        }
    };
    
    /**
     * Override to act on the retry button; by default the dialog only closes.
     */
    protected void retry() {
        // do nothing
    }

}
