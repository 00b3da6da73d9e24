/*
 * Keeps the ViewPager in step with the TabLayout in one direction: selecting a tab sets
 * currentItem to that tab's position.
 */
package vb

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/** Moves the pager to the chosen tab. */
class TabPageListener(private val activity: Activity, private val viewPager: ViewPager) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
    }

    /**
     * Unselect and reselect need no action, because the pager already shows the selected page.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
