/*
 * Lets the user attach one photo, with a caption, to a review and upload it. The Add and Camera
 * buttons post requests to the shared notification center. The result notifications carry a local
 * file path, which is decoded into a downscaled bitmap and shown as a preview. On submit, the
 * bitmap is written to a fixed file on external storage and uploaded. The returned thumbnail and
 * normal URLs and the caption are then copied into the ReviewPhoto given through setReviewPhoto,
 * before the screen goes back.
 */
package com.syretix.android2.fragment.bvreview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.request.mid_tier.bv.SubmitPhotoRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.bv.SubmitPhotoResponse;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.widget.InfoDialog;
import com.syretix.android2.widget.LoadImage;

import java.io.File;

public class AddPhotoFragment extends BaseFragment {
    /**
     * Every upload reuses this single path, so each submit overwrites it; onDetach removes it.
     */
    private static final String RESIZED_FILE = Environment.getExternalStorageDirectory() + File.separator + "resized.jpg";
    /**
     * Passed as both the requested width and height when a chosen image is decoded.
     */
    private static final int REQ_SIZE = 600;
    private Button mAdd, mCamera, mRemove;
    private LoadImage mImage;
    private LinearLayout mLayoutPost;
    private EditText mCaption;
    /**
     * Local path of an image chosen on this screen; while it is empty, display and submit fall
     * back to the existing photo's URIs.
     */
    private String mUri;
    /**
     * Preview bitmap, which is also the source written to RESIZED_FILE on submit.
     */
    private Bitmap mBitmap;
    /**
     * Caller-owned record that receives results in place; the fragment hands back nothing else.
     */
    private ReviewPhoto photo;
    private TextView mName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Listing listing = null;
        Bundle data = getArguments();
        // The listing is optional; without it the merchant name view is left as inflated.
        if (data != null) {
            listing = data.getParcelable("listing");
        }

        View view = inflater.inflate(R.layout.fragment_my_review_add_photo, null);
        initHeader();
        if (listing != null) {
            mName = (TextView) view.findViewById(R.id.tv_merchant_name);
            mName.setText(listing.getName());
            SetFont.setCustomizeFont(mName, SetFont.TYPE.BOLDCOND);
        }
        mAdd = (Button) view.findViewById(R.id.btn_add);
        mAdd.setOnClickListener(this);
        mCamera = (Button) view.findViewById(R.id.btn_camera);
        mCamera.setOnClickListener(this);
        mRemove = (Button) view.findViewById(R.id.btn_remove);
        mRemove.setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);

        mImage = (LoadImage) view.findViewById(R.id.img_preview);
        mLayoutPost = (LinearLayout) view.findViewById(R.id.layout_add_photo_post);
        mCaption = (EditText) view.findViewById(R.id.et_caption);
        SetFont.setWidgetFont(view, SetFont.TYPE.CONDENSED);
        // Runs last because it toggles visibility on every view found above and may load the
        // photo's URL and caption.
        updateUI();
        return view;
    }

    private void initHeader() {
        CommonActionBarFragment fragment = new CommonActionBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("header title", getString(R.string.fragment_my_review_add_photo_title));
        fragment.setArguments(bundle);
        mCenter.postNotification(new Notification("action bar add", fragment));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add: // Pick image
                // The notification's object names the result notification that pickResultListener
                // waits for, and that result carries the chosen file path.
                mCenter.postNotification(new Notification("pick image", "pick image result"));
                break;
            case R.id.btn_camera: // Take photo
                mCenter.postNotification(new Notification("take image", "take image result"));
                break;
            case R.id.btn_remove:
                if (photo != null) {
                    // Blanking the existing photo makes updateUI show the add buttons, and a later
                    // submit with no new image passes these empty URIs to success.
                    photo.setThumbnailUri("");
                    photo.setNormalUri("");
                    photo.setCaption("");
                }
                mUri = "";
                releaseImages();
                updateUI();
                break;
            case R.id.btn_submit:
                // A new local image is uploaded; otherwise an existing photo is kept with its
                // current URIs and the edited caption; with neither, submit does nothing.
                if (!AppUtils.isEmpty(mUri)) {
                    requestSubmitPhoto();
                } else {
                    if (photo != null) {
                        success(photo.getThumbnailUri(), photo.getNormalUri());
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are attached only between onResume and onPause, so results that arrive while
        // paused reach no handler here.
        mCenter.removeNotificationListener("pick image result", pickResultListener);
        mCenter.removeNotificationListener("take image result", takeResultListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCenter.addNotificationListener("pick image result", pickResultListener);
        mCenter.addNotificationListener("take image result", takeResultListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        deleteFile(RESIZED_FILE);
    }

    /**
     * updateUI reads this record only when it runs, so a photo set after the view is built is not
     * shown until the next update.
     */
    public void setReviewPhoto(ReviewPhoto photo) {
        this.photo = photo;
    }

    private void requestSubmitPhoto(){
        // With no decoded bitmap, submit shows no dialog and sends nothing.
        if(mBitmap != null){
            // The file is written before the request is built, because the request is given only
            // this path.
            BitmapUtil.writeBitmap2SD(mBitmap, RESIZED_FILE);
            final InfoDialog dlg = getInfoDialog();
            dlg.show();
            SubmitPhotoRequest request = new SubmitPhotoRequest(RESIZED_FILE);
            request.start(new APIResponseHandler<SubmitPhotoResponse>() {
                @Override
                public void handleResponse(SubmitPhotoResponse response) {
                    // The progress dialog is dismissed before success navigates back.
                    dlg.dismiss();
                    success(response.getThumbnailUrl(), response.getNormalUrl());
                }

                @Override
                public void handleError(Long errorCode, String errorMessage) {
                    // The same dialog is reused for the failure message; since goback is not
                    // called, the user stays here and can submit again.
                    dlg.setOnOKClickListener(null);
                    dlg.show(getSafeString(R.string.fragment_my_review_add_photo_failed), getSafeString(R.string.fragment_my_review_add_photo_failed_msg));
                }
            });
        }
    }

    /**
     * The caption is read from the field at this moment, so edits made up to submit are kept.
     */
    private void success(String thumbnail, String normal){
        if (photo != null) {
            photo.setThumbnailUri(thumbnail);
            photo.setNormalUri(normal);
            photo.setCaption(mCaption.getText().toString());
        }
        goback();
    }

    /**
     * Priority is a new local image, then the photo's normal URI with its caption, then the empty
     * state; for example, an empty mUri with a photo holding a normal URI loads that URL and
     * restores its caption.
     */
    private void updateUI() {
        if (!AppUtils.isEmpty(mUri)) {
            showRemove();
        } else {
            if (photo != null) {
                if (!AppUtils.isEmpty(photo.getNormalUri())) {
                    mImage.setUrl(photo.getNormalUri());
                    mCaption.setText(photo.getCaption());
                    showRemove();
                } else {
                    showAdd();
                }
            } else
                showAdd();
        }
    }

    /**
     * showAdd and showRemove set the same five views to opposite states, so exactly one mode is
     * visible.
     */
    private void showAdd() {
        mImage.setVisibility(View.INVISIBLE);
        mAdd.setVisibility(View.VISIBLE);
        mCamera.setVisibility(View.VISIBLE);
        mRemove.setVisibility(View.GONE);
        mLayoutPost.setVisibility(View.GONE);
    }

    private void showRemove() {
        mImage.setVisibility(View.VISIBLE);
        mAdd.setVisibility(View.GONE);
        mCamera.setVisibility(View.GONE);
        mRemove.setVisibility(View.VISIBLE);
        mLayoutPost.setVisibility(View.VISIBLE);
    }

    private NotificationCenter.NotificationListener pickResultListener = new NotificationCenter.NotificationListener() {
        @Override
        public void notificationReceived(Notification notification) {
            // Results are handled only while isTop is set.
            if (isTop) {
                handleNotification(notification);
            }
        }
    };

    private NotificationCenter.NotificationListener takeResultListener = new NotificationCenter.NotificationListener() {
        @Override
        public void notificationReceived(Notification notification) {
            if (isTop) {
                // handleNotification decodes the file synchronously, so the file is deleted only
                // after it has been read.
                handleNotification(notification);
                deleteFile((String) notification.getObject()); // delete the captured file once it has been read
            }
        }
    };

    @Override
    protected void releaseImages() {
        super.releaseImages();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    private void handleNotification(Notification notification) {
        // mUri takes the result's value even when it is empty; only a non-empty path leads to
        // decoding.
        mUri = (String) notification.getObject();
        if (!AppUtils.isEmpty(mUri)) {
            // The old bitmap is released before the new one is decoded, so both are not held at
            // once.
            releaseImages();

            mBitmap = BitmapUtil.resizeBitmapFromFile(mUri, REQ_SIZE, REQ_SIZE);
            if (mBitmap != null) {
                mImage.setImageBitmap(mBitmap);
                updateUI();
            } else {
                final InfoDialog dlg = getInfoDialog();
                dlg.setOnOKClickListener(null);
                dlg.show(getSafeString(R.string.fragment_my_review_add_photo_failed), getSafeString(R.string.fragment_my_review_add_photo_failed_msg));
            }
        }
    }

    /**
     * A missing file is skipped, and the result of delete is not checked.
     */
    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
