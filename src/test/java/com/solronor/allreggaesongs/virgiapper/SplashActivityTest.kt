/*
 * Runs SplashActivity against a MockWebServer that answers the ads-codes call, waits for the
 * splash to finish, then checks which activity it opened and what AdsCodesStore holds. Each of the
 * three cases (usable codes, a pub of "error" and a server error) is expected to lead to
 * MainActivity. Only usable codes turn ads on.
 */
package com.solronor.allreggaesongs.virgiapper

import ads.AdsCodesStore
import android.content.Intent
import com.solronor.allreggaesongs.virgiapper.activities.MainActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class SplashActivityTest : AppTest() {
    private val server = MockWebServer()

    @After
    fun stopServer() = server.shutdown()

    private fun startWith(response: MockResponse): Intent {
        server.enqueue(response)
        // The port is fixed, so the server started here must be shut down in stopServer before the
        // next test starts another one.
        server.start(8089)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { splash.isFinishing }
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun usableCodesAreSavedAndTurnAdsOn() {
        val next = startWith(MockResponse().setBody(File("stubs/ads_codes.json").readText()))
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(AdsCodesStore.adsEnabled)
        assertTrue(AdsCodesStore.nativeAdEnabled)
        assertEquals("/ads_codes?app_id=YOUR_APP_ID", server.takeRequest().path)
        // Clearing the in-memory codes first means the pub checked next can only come from what
        // load reads back from storage.
        AdsCodesStore.adsCodes = null
        AdsCodesStore.load(RuntimeEnvironment.getApplication())
        assertEquals("pub-0000000000000000", AdsCodesStore.adsCodes!!.pub)
    }

    @Test
    fun errorPubIsSavedButLeavesAdsOff() {
        val next = startWith(MockResponse().setBody("""{"status": "OK", "codes": {"pub": "error"}}"""))
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertFalse(AdsCodesStore.adsEnabled)
        assertEquals("error", AdsCodesStore.adsCodes!!.pub)
    }

    @Test
    fun serverErrorOpensMainWithAdsOff() {
        val next = startWith(MockResponse().setResponseCode(500))
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertFalse(AdsCodesStore.adsEnabled)
        // A failed fetch leaves no codes at all, unlike the error pub, which is stored.
        assertNull(AdsCodesStore.adsCodes)
    }
}
