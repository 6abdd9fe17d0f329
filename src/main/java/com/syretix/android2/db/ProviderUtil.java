/*
 * Maps provider names Normal, Ad and XAd to codes 0, 1 and 2 and back. Empty or unknown names give
 * 0, and unknown codes give "Normal".
 */
package com.syretix.android2.db;

import com.syretix.android2.utils.AppUtils;

public class ProviderUtil {
    protected static int provider2Int(String provider){
        int i = 0;
        if(AppUtils.isEmpty(provider)) return i;
        if("Normal".equals(provider)) i = 0;
        else if("Ad".equals(provider)) i = 1;
        else if("XAd".equals(provider)) i = 2;
        return i;
    }

    protected static String int2Provider(int provider) {
        return (provider == 0 ?
                "Normal" : (provider == 1 ? "Ad" : (provider == 2 ? "XAd" : "Normal")));
    }
}
