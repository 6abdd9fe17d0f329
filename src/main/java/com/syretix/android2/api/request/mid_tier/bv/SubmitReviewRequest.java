/*
 * Submits one product review as a form-encoded POST, with caching off. The setters and addPhoto
 * fill the fields, and getStringContent then builds the body. It URL-encodes each value as UTF-8
 * and leaves out empty or unset fields. A reply with Meta code 200 becomes a SubmitReviewResponse
 * and is handed to the caller's handler.
 */
package com.syretix.android2.api.request.mid_tier.bv;

import com.syretix.android2.api.request.mid_tier.POSTWithMidTier;
import com.syretix.android2.api.response.mid_tier.bv.SubmitReviewResponse;
import com.syretix.android2.api.utils.ApiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a review for a product.
 */
public class SubmitReviewRequest extends POSTWithMidTier<SubmitReviewResponse>
{
    private String productId;
    
    /**
     * A value of zero or less counts as unset and is left out of the body.
     */
    private int rating;
    
    private String title;
    
    private String content;
    
    private ArrayList<Photo> photos;
    
    private String nickname;
    
    private String email;
    
    public SubmitReviewRequest(String productId)
    {
        this.productId = productId;
        photos = new ArrayList<Photo>();
    }

    public void setRating(int rating)
    {
        this.rating = rating;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
    
    public void addPhoto(String photoUrl, String photoCaption)
    {
    	// At most six photos are kept. The seventh call and every later one are ignored without
    	// notice.
    	if (photos.size() == 6)
    	{
    		return;
    	}
    	
    	// A photo needs a non-empty URL, but its caption may be null.
    	if (ApiUtils.isEmpty(photoUrl))
    	{
    		return;
    	}
    	
    	Photo photo = new Photo();
    	photo.url = photoUrl;
    	photo.caption = photoCaption;
    	photos.add(photo);
    }
    
    public void setNickname(String nickname)
    {
    	this.nickname = nickname;
    }
    
    public void setEmail(String email)
    {
    	this.email = email;
    }
    
    @Override
    protected String serviceComponent()
    {
        return "SubmitReview";
    }
    
    @Override
    protected HashMap<String, String> getHeaders()
    {
        HashMap<String, String> headers = super.getHeaders();
        
        // This matches the key=value pairs joined by & that getStringContent builds.
        headers.put("Content-Type", CONTENT_TYPE_APPLICATION_FORM);
        
        return headers;
    }
    
    @Override
    protected String getStringContent()
    {
        StringBuilder content = new StringBuilder();
        
        // ProductId always comes first, with no leading &. Every later field begins with &.
        content.append(String.format("ProductId=%s", encode(productId)));
        
        // With a rating of 4 this appends &Rating=4, a plain number that needs no encoding.
        if (rating > 0)
        {
        	content.append(String.format("&Rating=%d", rating));
        }
        
        if (ApiUtils.isEmpty(title) == false)
        {
        	content.append(String.format("&Title=%s", encode(title)));
        }
        
        if (ApiUtils.isEmpty(this.content) == false)
        {
        	content.append(String.format("&ReviewText=%s", encode(this.content)));
        }
        
        if (ApiUtils.isEmpty(this.nickname) == false)
        {
        	content.append(String.format("&UserNickname=%s", encode(this.nickname)));
        }
        
        if (ApiUtils.isEmpty(this.email) == false)
        {
        	content.append(String.format("&UserEmail=%s", encode(this.email)));
        }
        
        int cnt = photos.size();
        for (int i = 0; i < cnt; i++)
        {
        	Photo p = photos.get(i);
        	// Keys are numbered from 1, e.g. the first photo gives PhotoUrl_1 and PhotoCaption_1.
        	// A null caption is left out.
        	content.append(String.format("&PhotoUrl_%d=%s", i+1, encode(p.url)));
        	if (p.caption != null)
        	{
        		content.append(String.format("&PhotoCaption_%d=%s", i+1, encode(p.caption)));
        	}
        }
        
        return content.toString();
    }
    
    private static String encode(String value)
    {
        // Null is returned unchanged. String.format would print it as the text null, but every
        // caller except the one for ProductId checks for null or empty first.
        if (value == null)
        {
            return null;
        }
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Java requires UTF-8 support on every platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
    
    @Override
    protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException
    {
        SubmitReviewResponse response = new SubmitReviewResponse(respJSONObject);
        handleResponse(response);
    }
    
    /**
     * Holds one URL and caption pair, in the order added. That order decides the _1, _2 key
     * numbers in the body.
     */
    private class Photo
    {
    	String url;
    	
    	String caption;
    }
}
