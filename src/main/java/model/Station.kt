package model

/** The station catalog, loaded from res/raw/stations.json. */
class Catalog(val categories: List<Category>)

class Category(val category_name: String, val stations: ArrayList<Station>)

/**
 * category is transient, so Gson skips it; reading it before RadioApplication links it throws.
 */
class Station(val name: String, val thumbnail_url: String, val stream_url: String) {
    /** Set when the catalog is loaded, not stored. */
    @Transient
    lateinit var category: Category
}
