/*
 * Builds a map info-window view for a deal. The constructor inflates the layout and applies fonts.
 * setMarkerInfoWindow then fills the title and a "price for value, detail" line from the deal's
 * lowest option, and starts a background download of the deal image. When a bitmap arrives, the
 * image view shows it and the caller's CallBack receives this window. setMarkerInfoWindow relies
 * on the views that setUp finds, so it must follow construction.
 */
package com.syretix.android2.fragment.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.datamodel.groupon.Option;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.ImageLoader;
import com.syretix.android2.utils.SetFont;

import java.io.IOException;

public class GrouponDealInfoWindow extends LinearLayout {
    private Context mContext;
    private TextView nameView;
    private TextView infoView;
    private ImageView logoView;
    private String url;

    public GrouponDealInfoWindow(final Context context) {
        super(context);
        setUp(context);
    }

    private void setUp(final Context context) {
        mContext = context;
        // Both dimensions wrap content, so the window takes the size of its text and image rather
        // than filling the map.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View view = inflate(context, R.layout.layout_groupon_deal_infowindow, this);
        nameView = (TextView) view.findViewById(R.id.tv_groupon_deal_name);
        infoView = (TextView) view.findViewById(R.id.tv_groupon_deal_info);
        logoView = (ImageView)view.findViewById(R.id.groupon_deal_logo);
        // CENTER_CROP fills the logo frame with the image, trimming the edges of pictures whose
        // aspect ratio differs from the view's.
        logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        SetFont.setCustomizeFont(nameView, SetFont.TYPE.HEAVYCOND);
        SetFont.setCustomizeFont(infoView, SetFont.TYPE.CONDENSED);
    }

    public interface CallBack{
        void onImageLoaded(GrouponDealInfoWindow window);
    }

    public void setMarkerInfoWindow(Deal deal,final CallBack callBack) {
        // A null deal returns at once, leaving the text views as they were and starting no image
        // load.
        if(deal==null)return;
        Option option=deal.getLowestOption();
        nameView.setText(option.getTitle());

        String info = getDealInfo(option);
        infoView.setText(info);
        url = deal.getGrid6ImageUrl();

        createImageLoader(url, callBack);
    }

    private void createImageLoader( final String url,final CallBack callBack) {
        // An empty url starts no task, so the CallBack is never invoked for this deal.
        if (!AppUtils.isEmpty(url)) {
            // Load the deal image off the UI thread
            AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bmp = null;
                    try {
                        bmp = ImageLoader.getInstance(mContext)
                                .getBitmap(url);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bmp;
                }

                @Override
                protected void onPostExecute(final Bitmap result) {
                    // The CallBack fires only on a successful load; on failure the caller hears
                    // nothing, and the logo keeps whatever the layout gave it.
                    if (result != null) {
                        logoView.setBackgroundColor(getResources().getColor(android.R.color.white));
                        logoView.setImageBitmap(result);
                        // Runs on the UI thread after the bitmap is set, so the caller receives a
                        // window that already holds the image.
                        callBack.onImageLoaded(GrouponDealInfoWindow.this);
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * Joins price, value and detail, for example price "$20", value "$40" and detail "Dinner for
     * two" give "$20 for $40, Dinner for two".
     */
    private String getDealInfo(Option option){
        StringBuffer sb = new StringBuffer();
        sb.append(option.getPrice().getFormatted());
        sb.append(" for ");
        sb.append(option.getValue().getFormatted());
        sb.append(", ");
        sb.append(option.getDetail());
        return sb.toString();
    }
}
