/*
 * Checks that played and favourite stations reach the main screen's tabs, reading each tab's names
 * through namesIn. Tab 0 is expected to list recent plays and tab 2 the favourites.
 */
package com.solronor.allreggaesongs.virgiapper

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.solronor.allreggaesongs.virgiapper.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import wb.TabPagerAdapter

class SavedStationsTest : AppTest() {
    /** The names that a main screen's tab lists. */
    private fun namesIn(main: MainActivity, tab: Int): List<String> {
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        val list = (pager.adapter as TabPagerAdapter).getItem(tab).view as RecyclerView
        // Lets the list lay out its rows first; an unbound position gives a null holder, so every
        // item must fit on screen for the map below to work.
        idle()
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.station_name).text.toString()
        }
    }

    @Test
    fun playedStationsShowInRecentAndTheMainScreenOpensOnIt() {
        knowStreams(0)
        openStations(1).stationList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        openStations(0).stationList.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // Newest first: the station played second is expected before the one played first.
        assertEquals(listOf("Roots Two", "Dub Live"), namesIn(main, 0))
    }

    @Test
    fun favouriteToggleAddsTheStationAndTakesItOut() {
        val list = openStations(0).stationList
        val toggle = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.station_favourite)
        toggle.performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(listOf("Roots Two"), namesIn(main.get(), 2))

        toggle.performClick()
        // The favourites tab is expected to refresh on resume, so the second toggle only shows up
        // after pause and resume.
        main.pause().resume()
        assertEquals(emptyList<String>(), namesIn(main.get(), 2))
    }
}
