// Stand-in for the Mobile Ads SDK, which is not served here: no ad network, so no ad is ever filled.
package k6

import android.app.Activity
import m2.f_2

/** An ad request, made from its builder. */
class e_2(val builder: f_2)

/** Loads native ads and interstitials: with no network nothing is filled, so nothing is shown. */
class AdManager {
    fun a(request: e_2) {}

    fun showInterstitial(activity: Activity, request: e_2) {}
}
