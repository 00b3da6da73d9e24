package com.solronor.allreggaesongs.virgiapper

import ads.AdsCodesStore
import android.content.Intent
import android.os.Looper
import com.solronor.allreggaesongs.virgiapper.activities.StationsActivity
import data.StationStore
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import playback.PlaybackController

/**
 * Robolectric keeps the app's objects between tests: each test starts from the state of a new
 * process. The Application itself is made anew for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun newProcess() {
        // Any static state added to these objects has to be reset here too, or it carries over
        // between tests.
        AdsCodesStore.initialized = false
        AdsCodesStore.adsEnabled = false
        AdsCodesStore.adCounter = 0
        AdsCodesStore.nativeAdEnabled = false
        AdsCodesStore.nativeAdQueue.clear()
        AdsCodesStore.nativeAdLoader = null
        StationStore.favoritesOnly = false
        StationStore.showRecent = false
        PlaybackController.instance = null
        PlaybackController.service = null
    }

    /**
     * The device's part: MediaPlayer can open every catalog stream, each with this duration; -1 is
     * a live stream, which never ends. A preparation delay of -1 leaves them preparing.
     */
    fun knowStreams(durationMs: Int, preparationDelayMs: Int = 0) {
        StationStore.catalog.categories.flatMap { it.stations }.forEach {
            val info = ShadowMediaPlayer.MediaInfo(if (durationMs < 0) Int.MAX_VALUE else durationMs, preparationDelayMs)
            // The real duration, -1 for live, is set after constructing with a non-negative one.
            info.duration = durationMs
            // Keyed by the same url RadioService passes to setDataSource.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.stream_url), info)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A category's station list, laid out. */
    fun openStations(category: Int): StationsActivity {
        val activity = Robolectric.buildActivity(StationsActivity::class.java, Intent().putExtra("category_id", category)).setup().get()
        // Runs posted main-thread work so the rows get laid out.
        idle()
        return activity
    }

    fun idleUntil(condition: () -> Boolean) {
        // Up to 200 tries 50 ms apart, about ten seconds, for work done on other threads.
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
