/*
 * Robolectric tests of MainActivity's ads. A back press shows the exit confirmation with either
 * the banner or the next queued native ad, cancel brings the banner back, and station changes
 * count toward an interstitial. Each test starts from the state that AppTest resets.
 */
package com.solronor.allreggaesongs.virgiapper

import ads.AdsCodesStore
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.solronor.allreggaesongs.virgiapper.activities.MainActivity
import data.StationStore
import com.google.android.gms.ads.AdView
import model.AdsCodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AdsTest : AppTest() {
    /**
     * Enables native ads, creates the main screen and presses back once; the confirmation must
     * then be visible.
     */
    private fun backOnMain(): MainActivity {
        AdsCodesStore.nativeAdEnabled = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onBackPressed()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.confirmExitLayout).visibility)
        return main
    }

    @Test
    fun backWithoutNativeAdShowsTheBannerAndExitFinishes() {
        val main = backOnMain()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.adView).visibility)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.frame_exit_native_ad).visibility)
        // Even with an empty queue, the back press must leave a native ad loader in place.
        assertNotNull(AdsCodesStore.nativeAdLoader)
        main.findViewById<View>(R.id.btnExit).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backWithQueuedNativeAdShowsItsHeadlineAndCancelBringsTheBannerBack() {
        AdsCodesStore.nativeAdQueue.add(NativeAd("Dub plates on sale"))
        val main = backOnMain()
        assertEquals(View.GONE, main.findViewById<View>(R.id.adView).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.frame_exit_native_ad).visibility)
        assertEquals("Dub plates on sale", main.findViewById<TextView>(R.id.ad_headline).text)
        // The body must stay INVISIBLE for an ad built with only a headline.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.ad_body).visibility)
        // Showing the ad takes it out of the queue.
        assertNull(AdsCodesStore.nativeAdQueue.peek())
        main.findViewById<View>(R.id.btnCancelExit).performClick()
        assertEquals(View.GONE, main.findViewById<View>(R.id.confirmExitLayout).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.adView).visibility)
    }

    @Test
    fun aNewNativeAdOnBackDestroysTheOneItReplaces() {
        val first = NativeAd("Dub plates on sale")
        AdsCodesStore.nativeAdQueue.addAll(listOf(first, NativeAd("Riddim night")))
        val main = backOnMain()
        // The second back shows the next queued ad, and the ad it replaces must have been
        // destroyed.
        main.onBackPressed()
        assertEquals("Riddim night", main.findViewById<TextView>(R.id.ad_headline).text)
        assertTrue(first.isDestroyed)
    }

    @Test
    fun everyThirdStationChangeAsksForAnInterstitialOnlyWithUsableCodes() {
        // -1 registers every catalog stream as a live stream, so choosing a station can prepare
        // without error.
        knowStreams(-1)
        val station = StationStore.catalog.categories[0].stations[0]
        AdsCodesStore.adsCodes = AdsCodes("error")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With pub "error" the codes are unusable, so initAds returns before counting and the
        // counter stays 0.
        main.onStationSelected(station)
        assertEquals(0, AdsCodesStore.adCounter)

        AdsCodesStore.adsCodes = AdsCodes("pub-1")
        main.onStationSelected(station)
        main.onStationSelected(station)
        assertEquals(2, AdsCodesStore.adCounter)
        // Counted from 0, the first two changes give 1 and 2; the third gives 3, which reaches the
        // interval of 3, so the counter resets to 0 and an interstitial is requested.
        main.onStationSelected(station)
        assertEquals(0, AdsCodesStore.adCounter)
    }

    @Test
    fun withAdsEnabledTheFirstMainScreenAsksAtOnceAndLoadsItsBanner() {
        AdsCodesStore.adsCodes = AdsCodes("pub-1")
        AdsCodesStore.adsEnabled = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With usable codes and ads enabled, creating the screen must leave the counter at 0.
        assertEquals(0, AdsCodesStore.adCounter)
        // The banner's first child must be an AdView on which loadAd has been called.
        assertNotNull((main.findViewById<RelativeLayout>(R.id.adView).getChildAt(0) as AdView).request)
    }
}
