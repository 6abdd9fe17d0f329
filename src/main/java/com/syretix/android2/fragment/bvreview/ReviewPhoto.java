/*
 * A photo slot in a review form that shows a thumbnail loaded from a URI, with a remove button
 * over its top-right quarter, and keeps the full-size URI and caption alongside. The slot stays
 * invisible until a thumbnail URI is set and update is called. Tapping a filled slot posts an "add
 * fragment" notification carrying an AddPhotoFragment bound to this slot, then reports the index
 * to the listener. Tapping remove clears all three strings, hides the slot and reports the index
 * through onRemove.
 */
package com.syretix.android2.fragment.bvreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syretix.android2.R;
import com.syretix.android2.db.model.Photo;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.widget.LoadImage;

public class ReviewPhoto extends RelativeLayout {

    /**
     * Set by the owner and passed back unchanged to both listener callbacks.
     */
    private int idx;
    private LoadImage image;
    private ImageView remove;

    /**
     * Empty strings, not null, mean "no photo"; update and the click handler test this with
     * isEmpty.
     */
    private String uriThumbnail = "";
    private String uriNormal = "";
    private String caption = "";
    
    public ReviewPhoto(Context context) {
        super(context);
        init(context);
    }

    public ReviewPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReviewPhoto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
    	image = new LoadImage(context);
		image.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		addView(image, params);
		
		remove = new ImageView(context);
		remove.setImageResource(R.drawable.icon_add_photo_remove);
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		params.alignWithParent = true;
		// -1 is RelativeLayout.TRUE, which turns these alignment rules on.
		params.addRule(ALIGN_PARENT_RIGHT, -1);
		params.addRule(ALIGN_RIGHT, -1);
		remove.setScaleType(ImageView.ScaleType.FIT_END);
		addView(remove, params);
		
		// Hidden until update finds a thumbnail URI.
		setVisibility(View.INVISIBLE);
		
		remove.setOnClickListener(listenerRemove);
		this.setOnClickListener(listenerClick);
    }

    public int getIndex() {
    	return idx;
    }
    
    public void setIndex(int idx) {
    	this.idx = idx;
    }
    
    public String getThumbnailUri() {
    	return uriThumbnail;
    }
    
    public void setThumbnailUri(String uri) {
    	uriThumbnail = uri;
    }
    
    public String getNormalUri() {
    	return uriNormal;
    }
    
    public void setNormalUri(String uri) {
    	uriNormal = uri;
    }

    public String getCaption() {
    	return caption;
    }
    
    public void setCaption(String caption) {
    	this.caption = caption;
    }

    /**
     * The setters do not refresh the view, so call this after setThumbnailUri for the change to
     * appear.
     */
    public void update(){
    	if (AppUtils.isEmpty(uriThumbnail)) {
    		setVisibility(View.INVISIBLE);
    	} else {
    		setVisibility(View.VISIBLE);
    		image.setUrl(uriThumbnail);
    	}
    }

    /**
     * Builds a new Photo from the current three strings on every call.
     */
    public Photo getPhotoInfo(){
    	Photo photo = new Photo();
    	photo.setCaption(caption);
    	photo.setNormal(uriNormal);
    	photo.setThumbnail(uriThumbnail);
    	return photo;
    }
    
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The super call lays out children first, and the remove button is then re-placed. For a
		// 200x160 slot it spans x 100 to 200 and y 0 to 80.
		int w = right - left;
		int h = bottom - top;
		// remove button covers the top-right quarter
		remove.layout(w / 2, 0, w, h / 2);
	}
	
	public interface ReviewPhotoListener {
		public void onClick(int idx);
		public void onRemove(int idx);
	}
	
	private ReviewPhotoListener listener;
	public void setReviewPhotoListener(ReviewPhotoListener listener){
		this.listener = listener;
	}
	
	private OnClickListener listenerClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps on an empty slot do nothing.
			if(!AppUtils.isEmpty(uriThumbnail)) {
				AddPhotoFragment add = new AddPhotoFragment();
				add.setReviewPhoto(ReviewPhoto.this);
				NotificationCenter.getInstance().postNotification(new Notification("add fragment", add));
				if(null != listener) {
					listener.onClick(idx);
				}
			}
		}
	}; 

	private OnClickListener listenerRemove = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clearing the fields before update makes update hide the slot.
			uriThumbnail = "";
			uriNormal = "";
			caption = "";
			update();
			if(null != listener) {
				listener.onRemove(idx);
			}
		}
	};
}
