/*
 * Checks that the main screen's tabs depend on the number of categories. With several, the tabs
 * are Recent, Categories and Favourite, with Categories selected; with one, they are Recent and
 * Favourite, and StationsActivity for category 0 starts at once. The tests rely on the stations
 * resource that RadioApplication loads, in which category 1 holds the single station "Dub Live".
 */
package com.solronor.allreggaesongs.virgiapper

import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solronor.allreggaesongs.virgiapper.activities.MainActivity
import com.solronor.allreggaesongs.virgiapper.activities.StationsActivity
import data.StationStore
import model.Catalog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wb.TabPagerAdapter

class MainScreenTest : AppTest() {
    private fun tabTitles(main: MainActivity): List<String> {
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // Titles are read in tab order.
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun severalCategoriesOpenOnCategoriesAndListTheChosenOnesStations() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("Recent", "Categories", "Favourite"), tabTitles(main))
        assertEquals(1, pager.currentItem)
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        assertEquals(2, pager.currentItem)

        // getItem returns the stored fragment, whose view is the categories ListView.
        val categories = (pager.adapter as TabPagerAdapter).getItem(1).view as ListView
        // Clicking position 1 must start StationsActivity with category_id 1.
        shadowOf(categories).performItemClick(1)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(1, intent.getIntExtra("category_id", -1))
        val stations = Robolectric.buildActivity(StationsActivity::class.java, intent).setup().get()
        // idle runs queued main-looper work, such as layout, before the rows are read.
        idle()
        val row = stations.stationList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(1, stations.stationList.adapter!!.itemCount)
        assertEquals("Dub Live", row.findViewById<TextView>(R.id.station_name).text)
        assertEquals("Dub", row.findViewById<TextView>(R.id.station_category).text)
    }

    @Test
    fun oneCategoryHasTwoTabsAndOpensItsStationsAtOnce() {
        // The Application, and with it RadioApplication's catalog load, is made anew for each
        // test, so narrowing the catalog here does not leak into other tests.
        StationStore.catalog = Catalog(listOf(StationStore.catalog.categories[0]))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf("Recent", "Favourite"), tabTitles(main))
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(StationsActivity::class.java.name, intent.component!!.className)
        assertEquals(0, intent.getIntExtra("category_id", -1))
    }

    @Test
    fun stationsWithoutCategoryShowNoStationFound() {
        // Started without a category_id extra, the station screen must show the toast.
        Robolectric.buildActivity(StationsActivity::class.java).setup()
        assertEquals("No station found", ShadowToast.getTextOfLatestToast())
    }
}
