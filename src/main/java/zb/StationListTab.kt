/*
 * Shows the Prefs list stored under key in a RecyclerView and builds a new adapter each time the
 * tab resumes or becomes the pager's visible page. That way a favourite or recent change made
 * elsewhere appears without the fragment being recreated. RecentTab and FavouriteTab only fix the
 * key.
 */
package zb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.StationAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.StationSelectionListener
import qd.Prefs

/** A tab that lists the stations saved under a key, fresh each time it comes into view. */
open class StationListTab(private val listener: StationSelectionListener, private val key: String) : Fragment() {
    /**
     * Stays null until onCreateView runs.
     */
    private var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }
        return list!!
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * FragmentPagerAdapter keeps neighbouring tabs resumed, so onResume alone would leave a stale
     * list when the user swipes back to this tab.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) refresh()
    }

    private fun refresh() {
        // This hint can arrive before onCreateView; it is then skipped, and onResume refreshes
        // later.
        val view = list ?: return
        // The list is copied into a new ArrayList, and a null categoryName makes each row show its
        // own station's category.
        view.adapter = StationAdapter(null, ArrayList(Prefs.getStationList(key)), view.context).also { it.listener = listener }
    }
}

class RecentTab(listener: StationSelectionListener) : StationListTab(listener, Prefs.RECENT)

class FavouriteTab(listener: StationSelectionListener) : StationListTab(listener, Prefs.FAVOURITES)
