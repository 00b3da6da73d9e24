package qd

import android.content.Context
import android.content.SharedPreferences
import data.StationStore
import model.Station

/** Station lists (recent, favourites) kept by stream url and read back from the catalog. */
object Prefs {
    const val RECENT = "recent_radio_stations"
    const val FAVOURITES = "favourite_radio_stations"
    /**
     * lateinit: any read or write before init throws.
     */
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("stations", Context.MODE_PRIVATE)
    }

    /**
     * Each line of the stored string is a stream url that is looked up in the current catalog.
     * Urls with no catalog station drop out, and the list holds the catalog's own Station objects,
     * which callers compare by identity.
     */
    fun getStationList(key: String): List<Station> {
        val stations = StationStore.catalog.categories.flatMap { it.stations }
        return preferences.getString(key, "")!!.lines().mapNotNull { url -> stations.find { it.stream_url == url } }
    }

    fun saveStationList(key: String, stations: List<Station>) {
        // Stations are stored one stream url per line, in list order, so RECENT stays newest
        // first.
        preferences.edit().putString(key, stations.joinToString("\n") { it.stream_url }).apply()
    }
}
