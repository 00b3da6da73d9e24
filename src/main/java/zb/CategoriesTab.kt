package zb

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.solronor.allreggaesongs.virgiapper.activities.StationsActivity
import data.StationStore

/** Lists the categories; choosing one opens its stations. */
class CategoriesTab : Fragment() {
    /**
     * Builds a plain ListView of the catalog's category names, in catalog order.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val names = StationStore.catalog.categories.map { it.category_name }
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
            // The extra is the list position, which equals the index into catalog.categories
            // because the names were mapped in that order; for example, position 1 gives
            // category_id 1.
            setOnItemClickListener { _, _, position, _ ->
                startActivity(Intent(context, StationsActivity::class.java).putExtra("category_id", position))
            }
        }
    }
}
