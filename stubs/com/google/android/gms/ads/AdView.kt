// Stand-in for the Mobile Ads SDK's banner view, which is not served here: no ad network, so no ad is
// ever filled.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout
import k6.e_2

/** The banner view: it takes its request and stays empty, so it takes no room. */
class AdView(context: Context) : FrameLayout(context) {
    var request: e_2? = null

    /**
     * Only keeps the request. The SDK's AdView would start loading an ad.
     */
    fun loadAd(request: e_2) {
        this.request = request
    }
}
