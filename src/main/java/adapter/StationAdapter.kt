/*
 * Binds each Station of the list to an item_station row and wires two clicks on it: the favourite
 * box rewrites the saved favourites list through Prefs, and a tap on the row hands the station to
 * the listener, which may be null and then does nothing. When categoryName is non-null every row
 * shows it; with null, each row shows its own station's category.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.StationSelectionListener
import com.solronor.allreggaesongs.virgiapper.R
import model.Station
import qd.Prefs
import util.AppUtils

/** A row a station: thumbnail, name, category and a favourite toggle; a tap hands it to the listener. */
class StationAdapter(
    private val categoryName: String?,
    private val stations: ArrayList<Station>,
    private val context: Context,
) : RecyclerView.Adapter<StationAdapter.Holder>() {
    /**
     * The click lambda reads this property when the tap happens, so a listener set after rows are
     * bound still receives taps.
     */
    @JvmField var listener: StationSelectionListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.station_thumbnail)
        val name: TextView = view.findViewById(R.id.station_name)
        val category: TextView = view.findViewById(R.id.station_category)
        val favourite: CheckBox = view.findViewById(R.id.station_favourite)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_station, parent, false))

    override fun getItemCount() = stations.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val station = stations[position]
        holder.name.text = station.name
        holder.category.text = categoryName ?: station.category.category_name
        // The placeholder goes in first because a recycled holder may still show the previous
        // station's bitmap while the new image loads.
        holder.thumbnail.setImageResource(R.drawable.thumbnail_placeholder)
        AppUtils.loadImage(station.thumbnail_url, holder.thumbnail, context)
        // Station has no equals, so membership is by identity; this works because Prefs returns
        // the catalog's own Station objects.
        holder.favourite.isChecked = station in Prefs.getStationList(Prefs.FAVOURITES)
        holder.favourite.setOnClickListener {
            // The box has already toggled when onClick runs, so isChecked is the new state;
            // removing first means checking adds the station once, at the end, and unchecking
            // drops it.
            val others = Prefs.getStationList(Prefs.FAVOURITES) - station
            Prefs.saveStationList(Prefs.FAVOURITES, if (holder.favourite.isChecked) others + station else others)
        }
        holder.itemView.setOnClickListener { listener?.onStationSelected(station) }
    }
}
