// Stand-in for the Mobile Ads SDK, which is not served here: no ad network, so no ad is ever filled.
package k6

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import m2.f_2

/** The banner view: it takes its request and stays empty, so it takes no room. */
class g_2(context: Context) : FrameLayout(context) {
    var request: e_2? = null

    fun loadAd(request: e_2) {
        this.request = request
    }
}

/** An ad request, made from its builder. */
class e_2(val builder: f_2)

/** Loads native ads and interstitials: with no network nothing is filled, so nothing is shown. */
class AdManager {
    fun a(request: e_2) {}

    fun showInterstitial(activity: Activity, request: e_2) {}
}
