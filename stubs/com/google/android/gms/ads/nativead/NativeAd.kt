// Stand-in for the Mobile Ads SDK's native ads, which are not served here: no ad is ever filled, so
// only a test puts a NativeAd on the queue.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAd(
    val headline: String?,
    val body: String? = null,
    val callToAction: String? = null,
    val icon: Image? = null,
    val price: String? = null,
    val store: String? = null,
    val starRating: Double? = null,
    val advertiser: String? = null,
) {
    /** True once destroy() has been called. The stand-in holds no resources to let go. */
    var isDestroyed = false
        private set

    fun destroy() { isDestroyed = true }

    class Image(val drawable: Drawable?)
}

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

/** Holds the asset views of a native ad and the ad shown in them. */
class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    @JvmField var mediaView: MediaView? = null
    @JvmField var headlineView: View? = null
    @JvmField var bodyView: View? = null
    @JvmField var callToActionView: View? = null
    @JvmField var iconView: View? = null
    @JvmField var priceView: View? = null
    @JvmField var starRatingView: View? = null
    @JvmField var storeView: View? = null
    @JvmField var advertiserView: View? = null
    @JvmField var nativeAd: NativeAd? = null

    fun setMediaView(view: MediaView) { mediaView = view }
    fun setHeadlineView(view: View) { headlineView = view }
    fun setBodyView(view: View) { bodyView = view }
    fun setCallToActionView(view: View) { callToActionView = view }
    fun setIconView(view: View) { iconView = view }
    fun setPriceView(view: View) { priceView = view }
    fun setStarRatingView(view: View) { starRatingView = view }
    fun setStoreView(view: View) { storeView = view }
    fun setAdvertiserView(view: View) { advertiserView = view }
    /**
     * Only stores the ad. The SDK's setNativeAd also registers the asset views for clicks and
     * impressions.
     */
    fun setNativeAd(ad: NativeAd) { nativeAd = ad }
}
