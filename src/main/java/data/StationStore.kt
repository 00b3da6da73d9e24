package data

import model.Catalog

/** The loaded catalog, and the flags that pick the main screen's tab. */
object StationStore {
    @JvmField
    var catalog = Catalog(emptyList())
    var favoritesOnly = false
    @JvmField
    var showRecent = false
}
