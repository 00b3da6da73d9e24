package ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import k6.AdManager
import k6.e_2
import com.google.android.gms.ads.AdView
import m2.f_2
import model.AdsCodes
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/** The ad codes and the shared ad state of every screen. */
object AdsCodesStore {
    private const val PREFERENCES = "ads_codes"
    private const val INTERSTITIAL_EVERY = 3

    @JvmField var adsCodes: AdsCodes? = null
    @JvmField var initialized = false
    @JvmField var adsEnabled = false
    @JvmField var adCounter = 0
    @JvmField var nativeAdEnabled = false
    @JvmField val nativeAdQueue: Queue<NativeAd> = ConcurrentLinkedQueue()
    @JvmField var nativeAdLoader: e_2? = null
    @JvmField var nativeAdManager: AdManager? = AdManager()

    /** Keeps the codes, in SharedPreferences too, so that the next start has them. */
    fun save(codes: AdsCodes, context: Context) {
        adsCodes = codes
        // Only pub is kept; load rebuilds AdsCodes from it.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("pub", codes.pub).apply()
    }

    fun load(context: Context) {
        // Nothing saved leaves adsCodes null.
        adsCodes = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("pub", null)?.let { AdsCodes(it) }
    }

    /**
     * No codes, or a pub of "error", means no banner and no interstitial.
     */
    private fun usable() = adsCodes != null && adsCodes!!.pub != "error"

    /** Counts a station change; every third one asks for an interstitial. */
    @JvmStatic
    fun initAds(activity: Activity, context: Context) {
        if (!usable()) return
        // Counts only with usable codes: the first and second change leave it at 1 and 2, and the
        // third resets it to 0 and asks.
        if (++adCounter >= INTERSTITIAL_EVERY) {
            adCounter = 0
            nativeAdManager?.showInterstitial(activity, e_2(f_2(0)))
        }
    }

    @JvmStatic
    fun loadBanner(activity: Activity, adView: AdView) {
        if (usable()) adView.loadAd(e_2(f_2(0)))
    }
}
