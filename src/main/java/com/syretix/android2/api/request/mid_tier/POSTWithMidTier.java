/*
 * A mid-tier request base with caching switched off, plus two content-type values that POST
 * subclasses can send as their Content-Type header.
 */
package com.syretix.android2.api.request.mid_tier;

import com.syretix.android2.api.response.APIResponse;

public abstract class POSTWithMidTier<RESPONSE extends APIResponse> extends CallAPIWithCacheableMidTier<RESPONSE>
{
    protected static final String CONTENT_TYPE_APPLICATION_FORM = "application/x-www-form-urlencoded";
	
	protected static final String CONTENT_TYPE_APPLICATION_STREAM = "application/octet-stream";

    /**
     * With false here, start neither reads the cache nor joins an in-flight request for the same
     * URL, so each call goes to the network.
     */
    @Override
    protected boolean enableCache()
    {
        return false;
    }
}
