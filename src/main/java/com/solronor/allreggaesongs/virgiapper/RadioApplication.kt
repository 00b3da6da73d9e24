package com.solronor.allreggaesongs.virgiapper

import ads.AdsCodesStore
import android.app.Application
import com.google.gson.Gson
import data.StationStore
import model.Catalog
import qd.Prefs

/** Sets up the saved lists and ad codes, and loads the station catalog. */
class RadioApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)
        AdsCodesStore.load(this)
        val catalog = resources.openRawResource(R.raw.stations).reader().use { Gson().fromJson(it, Catalog::class.java) }
        // The JSON carries no category on a station, so each is linked here, before the catalog is
        // published.
        catalog.categories.forEach { category -> category.stations.forEach { it.category = category } }
        StationStore.catalog = catalog
    }
}
