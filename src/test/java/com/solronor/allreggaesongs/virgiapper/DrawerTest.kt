/*
 * Fires drawer menu items through each screen's NavigationView menu and reads the started intent
 * from the shadow activity.
 */
package com.solronor.allreggaesongs.virgiapper

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.solronor.allreggaesongs.virgiapper.activities.AboutUsActivity
import com.solronor.allreggaesongs.virgiapper.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class DrawerTest : AppTest() {
    /**
     * Returns null when the item started no activity.
     */
    private fun choose(activity: Activity, item: Int): Intent? {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aboutOpensFromTheDrawerAndItsLinksOpenTheirPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, choose(main, R.id.about_us)).setup().get()
        // About must show with its consent card GONE.
        assertEquals(View.GONE, about.findViewById<View>(R.id.cv_consent).visibility)
        about.findViewById<View>(R.id.website).performClick()
        assertEquals("https://example.com/", shadowOf(about).nextStartedActivity.dataString)
        about.findViewById<View>(R.id.tos_title).performClick()
        assertEquals("https://example.com/terms", shadowOf(about).nextStartedActivity.dataString)
    }

    @Test
    fun shareAndRateStartTheirIntents() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // The chooser carries the SEND intent in EXTRA_INTENT, so the test unwraps it to read the
        // text.
        val share = choose(about, R.id.nav_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text must end with the store path and the package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.solronor.allreggaesongs.virgiapper"))
        assertEquals("market://details?id=com.solronor.allreggaesongs.virgiapper", choose(about, R.id.rate_app)!!.dataString)
    }

    @Test
    fun favouriteFromAboutOpensTheMainScreenOnFavourite() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // Choosing Favourite from About finishes About; the intent it returns must open
        // MainActivity on tab 2, Favourite.
        val next = choose(about, R.id.nav_favorite)!!
        assertTrue(about.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(2, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }
}
