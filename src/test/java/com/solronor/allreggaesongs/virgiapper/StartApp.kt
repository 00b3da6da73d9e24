/*
 * Plays the whole launch once and prints what a user would see instead of asserting it. The
 * dispatcher answers any path starting with /ads_codes with the stub file and every other path
 * with 404. The splash's next intent is then fed to MainActivity, whose title, tabs, open tab and
 * categories are printed.
 */
package com.solronor.allreggaesongs.virgiapper

import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solronor.allreggaesongs.virgiapper.activities.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import wb.TabPagerAdapter

/**
 * Starts the app as a phone would, with this machine as its host: serves the ads-codes API on
 * localhost:8089, launches SplashActivity, follows it to MainActivity and prints the main screen.
 * Run it with: mvn -q test -Dtest=StartApp
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        val server = MockWebServer()
        val codes = File("stubs/ads_codes.json").readText()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/ads_codes")) MockResponse().setBody(codes) else MockResponse().setResponseCode(404)
        }
        server.start(8089)
        // Set before any activity starts, using the -1 that the playback tests use for a stream
        // without a seek bar.
        knowStreams(-1)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { splash.isFinishing }
        // This intent is passed to MainActivity below, so the main screen is built the way the
        // splash would open it.
        val next = shadowOf(splash).nextStartedActivity
        // takeRequest blocks until a request has arrived; the splash has already finished by this
        // point, so its ads-codes call is expected to be there to read.
        println("Splash fetched ${server.takeRequest().path} and opened ${next.component!!.shortClassName}")

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        println("Title: ${main.findViewById<Toolbar>(R.id.toolbar).title}")
        println("Tabs: " + (0 until tabs.tabCount).joinToString(" | ") { "${tabs.getTabAt(it)!!.text}" })
        println("Open tab: ${tabs.getTabAt(pager.currentItem)!!.text}")
        // Tab 1's fragment root is taken as a ListView of categories, and each item is printed
        // through its toString.
        val categories = (pager.adapter as TabPagerAdapter).getItem(1).view as ListView
        println("Categories: " + (0 until categories.count).joinToString(", ") { "${categories.getItemAtPosition(it)}" })
        // There is no @After here, so this last line is what releases port 8089.
        server.shutdown()
    }
}
