/*
 * Runs the main screen: a tab pager of recent, categories and favourite station lists, a
 * navigation drawer, a mini player strip and an exit panel on back press that can show a native
 * ad. The categories tab exists only when the catalog has more than one category, so every tab
 * index in onCreate, onResume and onNavigationItemSelected depends on categoryCount. Playback goes
 * through one PlaybackController per process, created by the first onCreate. Station picks arrive
 * through onStationSelected. Playback status arrives as plain strings on the default EventBus
 * between onStart and onStop, and drives updateNowPlaying and the play/pause icon.
 */
package com.solronor.allreggaesongs.virgiapper.activities

import callback.StationSelectionListener
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.solronor.allreggaesongs.virgiapper.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import model.Station
import playback.PlaybackController
import data.StationStore
import util.AppUtils
import k6.e_2
import com.google.android.gms.ads.AdView
import qd.Prefs
import vb.CancelHandler
import vb.ClickHandler
import listener.SeekListener
import vb.TabPageListener
import wb.TabPagerAdapter
import ads.AdsCodesStore
import zb.CategoriesTab
import zb.FavouriteTab
import zb.RecentTab
import kotlin.system.exitProcess

/**
 * Acts as the StationSelectionListener that the tabs are built with, and as the drawer's item
 * listener, so both station picks and menu choices land here.
 */
class MainActivity : AppCompatActivity(), StationSelectionListener, NavigationView.OnNavigationItemSelectedListener {
    companion object {

        const val DEFAULT_INDEX = 0

    }

    internal var viewPager: ViewPager? = null
    internal var tabLayout: TabLayout? = null
    private var drawerLayout: DrawerLayout? = null
    private var navigationView: NavigationView? = null
    internal var subPlayer: View? = null
    internal var playTrigger: ImageView? = null
    internal var stopTrigger: ImageView? = null
    internal var channelTitle: TextView? = null
    private var categoryName: TextView? = null
    internal var channelThumbnail: ImageView? = null
    /**
     * Holds PlaybackController.instance as set in onCreate; onResume and onStationSelected
     * dereference it with !!, so they depend on onCreate having run first.
     */
    private var stationManager: PlaybackController? = null

    /**
     * Read once from the catalog in onCreate; the value 1 selects the two-tab layout and the
     * direct jump to StationsActivity, any other value the three-tab layout.
     */
    private var categoryCount: Int = 0
    private var pagerAdapter: TabPagerAdapter? = null
    private var seekBar: SeekBar? = null
    private var progressBar: ProgressBar? = null
    /**
     * The native ad currently bound to the exit panel; each back press destroys it and replaces it
     * with the next queued ad, or with null when none was polled.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Does not call super, so back never finishes the activity by itself; it only reveals the
     * confirmation layout. The same ClickHandler class serves the exit button (0), play (1) and
     * stop (2), told apart only by that integer, while CancelHandler is given the confirmation
     * layout and the banner container.
     */
    override fun onBackPressed() {
        val bannerAdView: RelativeLayout = findViewById(R.id.adView)
        val backPressConfirmationLayout = findViewById<RelativeLayout>(R.id.confirmExitLayout)
        backPressConfirmationLayout.visibility = View.VISIBLE
        val btnExit = findViewById<Button>(R.id.btnExit)
        btnExit.setOnClickListener(ClickHandler(this, 0))
        val btnCancelExit = findViewById<Button>(R.id.btnCancelExit)
        btnCancelExit.setOnClickListener(CancelHandler(backPressConfirmationLayout, 0, bannerAdView))


        if (AdsCodesStore.nativeAdEnabled) {
            val polledAd = AdsCodesStore.nativeAdQueue.poll()
            // The loader is created lazily once and kept in AdsCodesStore, then passed to
            // nativeAdManager on every back press; nativeAdManager must already be set or the !!
            // throws.
            if (AdsCodesStore.nativeAdLoader == null) {
                val adRequestBuilder = m2.f_2(15)
                AdsCodesStore.nativeAdLoader = e_2(adRequestBuilder)
            }

            val nativeAdLoader = AdsCodesStore.nativeAdLoader
            nativeAdLoader?.let {
                val nativeAdManager = AdsCodesStore.nativeAdManager
                nativeAdManager!!.a(it)
            }

            nativeAd?.destroy()
            // Each back press consumes one queued ad; if polledAd was null, the let block below
            // falls through to run and the banner is shown instead.
            nativeAd = polledAd
            var isAdAvailable = true
            val inflater = layoutInflater
            // Inflated without a parent, so the ad view is attached to flAd only when an ad is
            // actually available.
            val adView = inflater.inflate(R.layout.exit_native_ad, null) as NativeAdView
            val flAd = findViewById<FrameLayout>(R.id.frame_exit_native_ad)

            nativeAd?.let {
                // Asset views are registered with the NativeAdView before setNativeAd at the end
                // of this block, which binds the ad to the views set here.
                adView.setMediaView(adView.findViewById(R.id.ad_media) as MediaView)
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
                adView.setBodyView(adView.findViewById(R.id.ad_body))
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
                adView.setIconView(adView.findViewById(R.id.ad_app_icon))
                adView.setPriceView(adView.findViewById(R.id.ad_price))
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars))
                adView.setStoreView(adView.findViewById(R.id.ad_store))
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser))

                (adView.headlineView as TextView).text = it.headline
                // A missing optional asset turns its view INVISIBLE, keeping its space in the
                // layout; only a missing icon uses GONE and collapses it.
                if (it.body == null) {
                    adView.bodyView?.visibility = View.INVISIBLE
                } else {
                    adView.bodyView?.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = it.body
                }

                if (it.callToAction == null) {
                    adView.callToActionView?.visibility = View.INVISIBLE
                } else {
                    adView.callToActionView?.visibility = View.VISIBLE
                    (adView.callToActionView as Button).text = it.callToAction
                }

                val icon = it.icon
                if (icon == null) {
                    adView.iconView?.visibility = View.GONE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(icon.drawable)
                    adView.iconView?.visibility = View.VISIBLE
                }

                if (it.price == null) {
                    adView.priceView?.visibility = View.INVISIBLE
                } else {
                    adView.priceView?.visibility = View.VISIBLE
                    (adView.priceView as TextView).text = it.price
                }

                if (it.store == null) {
                    adView.storeView?.visibility = View.INVISIBLE
                } else {
                    adView.storeView?.visibility = View.VISIBLE
                    (adView.storeView as TextView).text = it.store
                }

                if (it.starRating == null) {
                    adView.starRatingView?.visibility = View.INVISIBLE
                } else {
                    (adView.starRatingView as RatingBar).rating = it.starRating!!.toFloat()
                    adView.starRatingView?.visibility = View.VISIBLE
                }

                if (it.advertiser == null) {
                    adView.advertiserView?.visibility = View.INVISIBLE
                } else {
                    (adView.advertiserView as TextView).text = it.advertiser
                    adView.advertiserView?.visibility = View.VISIBLE
                }
                adView.setNativeAd(it)
            } ?: run {
                isAdAvailable = false
            }

            // The native ad and the banner replace each other: when an ad is shown, the banner
            // container is hidden, and when there is none, the ad frame is hidden and the banner
            // is shown again.
            if (isAdAvailable) {
                flAd.removeAllViews()
                flAd.addView(adView)
                flAd.visibility = View.VISIBLE
                bannerAdView.visibility = View.GONE
            } else {
                flAd.visibility = View.INVISIBLE
                bannerAdView.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Order matters: the views are bound first, then categoryCount is read, which the ad set-up,
     * the tab layout, the initial tab and the single-category redirect all branch on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        subPlayer = findViewById(R.id.sub_player)
        playTrigger = findViewById(R.id.playTrigger)
        stopTrigger = findViewById(R.id.stopTrigger)
        channelTitle = findViewById(R.id.channel_title)
        categoryName = findViewById(R.id.category_name)
        channelThumbnail = findViewById(R.id.iv_channel_thumbnail)
        seekBar = findViewById(R.id.seekBar)
        progressBar = findViewById(R.id.progressBar)

        categoryCount = StationStore.catalog.categories.size


        // The interstitial is set up once per process through a static flag, and only when there
        // is more than one category. With adsEnabled, the count starts at 3 before the first
        // load.
        if (categoryCount > 1) {
            val ctx: Context = applicationContext
            if (!AdsCodesStore.initialized) {
                AdsCodesStore.initialized = true
                if (AdsCodesStore.adsEnabled) {
                    AdsCodesStore.adCounter = 3
                }
                AdsCodesStore.initAds(this, ctx)
            }
        }

        val bannerAdView: RelativeLayout = findViewById(R.id.adView)
        // A new banner AdView is created and added to the container on every onCreate, independent
        // of the one-time interstitial set-up above.
        val bannerView = AdView(this)
        bannerAdView.addView(bannerView)
        AdsCodesStore.loadBanner(this, bannerView)

        // The controller is created only once per process with this activity as its context; later
        // onCreate calls reuse the same instance.
        if (PlaybackController.instance == null) {
            PlaybackController.instance = PlaybackController(this)
        }
        stationManager = PlaybackController.instance

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.app_name)
        setSupportActionBar(toolbar)

        // Links the drawer to the toolbar's navigation button; syncState makes the icon match the
        // drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close
        )
        drawerLayout?.addDrawerListener(toggle)
        toggle.syncState()

        navigationView?.setNavigationItemSelectedListener(this)


        pagerAdapter = TabPagerAdapter(supportFragmentManager)

        // With one category the pages are [Recent, Favourite] at indexes 0 and 1; otherwise
        // [Recent, Categories, Favourite] at 0, 1 and 2. The getTabAt !! calls rely on
        // setupWithViewPager having made one tab per adapter page.
        if (categoryCount == 1) {
            pagerAdapter!!.addTab(RecentTab(this), getString(R.string.recent_tab_title))
            pagerAdapter!!.addTab(FavouriteTab(this), getString(R.string.favourite_tab_title))
            viewPager?.setAdapter(pagerAdapter)
            tabLayout?.setupWithViewPager(viewPager)

            tabLayout?.getTabAt(0)!!.setIcon(R.drawable.ic_action_recent)
            tabLayout?.getTabAt(0)!!.text = getString(R.string.recent_tab_title)
            tabLayout?.getTabAt(1)!!.setIcon(R.drawable.ic_action_favorite)
            tabLayout?.getTabAt(1)!!.text = getString(R.string.favourite_tab_title)


        } else {
            pagerAdapter!!.addTab(RecentTab(this), getString(R.string.recent_tab_title))
            pagerAdapter!!.addTab(CategoriesTab(), getString(R.string.categories_tab_title))
            pagerAdapter!!.addTab(FavouriteTab(this), getString(R.string.favourite_tab_title))
            viewPager?.setAdapter(pagerAdapter)
            tabLayout?.setupWithViewPager(viewPager)

            tabLayout?.getTabAt(0)!!.setIcon(R.drawable.ic_action_recent)
            tabLayout?.getTabAt(0)!!.text = getString(R.string.recent_tab_title)
            tabLayout?.getTabAt(1)!!.setIcon(R.drawable.ic_action_category)
            tabLayout?.getTabAt(1)!!.text = getString(R.string.categories_tab_title)
            tabLayout?.getTabAt(2)!!.setIcon(R.drawable.ic_action_favorite)
            tabLayout?.getTabAt(2)!!.text = getString(R.string.favourite_tab_title)


        }

        tabLayout?.addOnTabSelectedListener(TabPageListener(this, viewPager!!))

        val selectedIconColor = ContextCompat.getColor(this, R.color.tab_topbar_color)
        val unSelectedIconColor = ContextCompat.getColor(this, R.color.tab_topbar_color)

        // Icons are tinted with SRC_IN. Tab 0 is tinted here and the loop starts at 1, so each tab
        // is tinted once; icon!! relies on setIcon having run for every index above.
        tabLayout?.getTabAt(0)!!.icon!!.setColorFilter(
                selectedIconColor, PorterDuff.Mode.SRC_IN
        )

        for (index in 1 until tabLayout?.getTabCount()!!) {

            tabLayout?.getTabAt(index)!!.icon!!.setColorFilter(
                    unSelectedIconColor, PorterDuff.Mode.SRC_IN
            )
            tabLayout?.getTabAt(index)!!.contentDescription = ""

        }


        // With no recent stations and a categories tab, the app opens on categories (index 1).
        // Otherwise it opens on recent.
        if (Prefs.getStationList("recent_radio_stations").size == 0 && categoryCount > 1) {
            viewPager?.arrowScroll(View.FOCUS_RIGHT)
            viewPager?.setCurrentItem(1)

        } else {
            viewPager?.setCurrentItem(0)
        }

        playTrigger?.setOnClickListener(ClickHandler(this, 1))




        stopTrigger?.setOnClickListener(ClickHandler(this, 2))


        // With a single category, open its station list directly
        if (categoryCount == 1) {
            val intent = Intent(
                    this, StationsActivity::class.java
            )
            // Passes 0 as category_id, the index of the only category, so the user lands straight
            // on its stations on top of this screen.
            intent.putExtra("category_id", 0)
            startActivity(intent)
        }



        // The seek bar listener is given this activity and a mode value of 0; the same bar is
        // later handed to the playback service in updateNowPlaying.
        seekBar?.setOnSeekBarChangeListener(SeekListener(this, 0))
    }

    /**
     * Chooses the tab from StationStore flags. For example, with 3 categories and favoritesOnly
     * true, the pager goes to page 2 and the drawer checks favourite. Only the single-category
     * branch clears the flags after reading them.
     */
    override fun onResume() {

        super.onResume()

        if (categoryCount == 1) {
            if (StationStore.favoritesOnly) {
                viewPager!!.currentItem = 1
                navigationView!!.setCheckedItem(R.id.nav_favorite)
                StationStore.favoritesOnly = false
            } else if (StationStore.showRecent) {
                viewPager!!.currentItem = 0
                navigationView!!.setCheckedItem(R.id.nav_recent)
                StationStore.showRecent = false
            } else {
                viewPager!!.currentItem = 0
                navigationView!!.setCheckedItem(R.id.nav_recent)
            }
        } else if (StationStore.favoritesOnly) {
            viewPager!!.currentItem = 2
            navigationView!!.setCheckedItem(R.id.nav_favorite)
        } else if (!StationStore.showRecent) {
            navigationView!!.setCheckedItem(R.id.nav_home)
            viewPager!!.currentItem = 1
        } else {
            viewPager!!.currentItem = 0
            navigationView!!.setCheckedItem(R.id.nav_recent)
        }


        val manager = stationManager!!
        // A current station means playback was set up earlier, so the controller resumes and the
        // strip is refilled; with no station, the strip is hidden.
        if (PlaybackController.getCurrentStation() != null) {
            manager.resume()
            updateNowPlaying()
        } else {
            subPlayer!!.visibility = View.GONE
        }
    }

    /**
     * Fills the mini player from the current station and makes it visible; with no current station
     * it changes nothing. When the service exists, this also gives the service the activity's seek
     * bar.
     */
    internal fun updateNowPlaying() {

        var station: Station? = null
        if (stationManager != null) {
            station = PlaybackController.getCurrentStation()
        }
        if (station != null) {
            channelTitle!!.text = station.name
            AppUtils.loadImage(station.thumbnail_url, channelThumbnail!!, this)
            categoryName!!.text = station.category.category_name
            if (subPlayer!!.visibility == View.GONE) {
                subPlayer!!.visibility = View.VISIBLE
            }

            if (stationManager != null) {
                val seekbar = seekBar

                val service = PlaybackController.service
                if (service != null) {
                    service.seekBar = seekbar
                    // The seek bar is hidden when player.duration is zero or negative, and shown only
                    // for a positive value.
                    seekbar!!.visibility = if (service.player.duration <= 0L)
                        View.GONE
                    else
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * Every branch falls through to close the drawer and return true, so each item counts as
     * handled. For nav_favorite, index 2 with only two pages is clamped by ViewPager to the last
     * page, 1, which is still the favourites tab.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

        val id = menuItem.itemId

        if (id == R.id.nav_home) {
            // Handle Home
            if (categoryCount != 1) {
                // Home goes to the categories tab at index 1, or opens the
                // single category's station list directly.
                viewPager!!.arrowScroll(View.FOCUS_LEFT)
                viewPager!!.currentItem = 1
            } else {
                val intent = Intent(
                        this, StationsActivity::class.java
                )
                intent.putExtra("category_id", 0)
                startActivity(intent)
            }
        } else if (id == R.id.nav_share) {
            AppUtils.shareApp(this)
        } else if (id == R.id.rate_app) {
            AppUtils.rateApp(this)
        } else if (id == R.id.more_apps) {
            AppUtils.moreApps(this)
        } else if (id == R.id.about_us) {
            val intent = Intent(this, AboutUsActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_favorite) {
            viewPager!!.arrowScroll(View.FOCUS_RIGHT)

            // Handle Favourite
            viewPager!!.setCurrentItem(2)
        } else if (id == R.id.nav_recent) {
            // Handle Recents
            viewPager!!.arrowScroll(View.FOCUS_RIGHT)


            if (categoryCount != 1) {
                viewPager!!.currentItem = 0
            } else {
                viewPager!!.currentItem = 0
            }
        }
        // Looks the drawer up again by id instead of using the drawerLayout field; both refer to
        // R.id.drawer_layout.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawers()
        return true
    }

    /**
     * Starts the picked station, using the seek bar, and refreshes the strip at once, before any
     * status event arrives. AdsCodesStore.initAds is then called again on every pick, not only the
     * first time.
     */
    override fun onStationSelected(station: Station) {
        val manager = stationManager
        manager!!.play(station, seekBar)
        updateNowPlaying()
        val ctx: Context = applicationContext
        AdsCodesStore.initAds(this, ctx)
    }

    /**
     * Ends the whole process with status 1 once the activity is destroyed. Static state such as
     * AdsCodesStore.initialized and PlaybackController.instance therefore starts fresh on the next
     * launch.
     */
    override fun onDestroy() {
        super.onDestroy()
        exitProcess(1)
    }


    /**
     * Receives bare String events from the default bus. LOADING shows the spinner over the
     * thumbnail; PLAYING, PAUSED and ERROR hide it; STOPPED and IDLE hide the whole strip.
     */
    @Subscribe
    fun onEvent(status: String) {
        when (status) {
            "PlaybackStatus_LOADING" -> {
                progressBar?.visibility = View.VISIBLE
                if (channelThumbnail != null) {
                    channelThumbnail!!.visibility = View.INVISIBLE
                }
                updateNowPlaying()
            }
            "PlaybackStatus_PLAYING" -> {
                progressBar?.visibility = View.INVISIBLE
                if (channelThumbnail != null) {
                    channelThumbnail!!.visibility = View.VISIBLE
                }
                updateNowPlaying()
            }
            "PlaybackStatus_STOPPED" -> subPlayer!!.visibility = View.GONE
            "PlaybackStatus_PAUSED" -> {
                progressBar?.visibility = View.INVISIBLE
                if (channelThumbnail != null) {
                    channelThumbnail!!.visibility = View.VISIBLE
                }
            }
            "PlaybackStatus_ERROR" -> {
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT)
                        .show()
                progressBar?.visibility = View.INVISIBLE
                if (channelThumbnail != null) {
                    channelThumbnail!!.visibility = View.VISIBLE
                }
            }

            "PlaybackStatus_IDLE" -> subPlayer!!.visibility = View.GONE
        }
        // Runs for every status, including unknown strings: only PLAYING shows the pause icon, and
        // any other value resets it to play.
        playTrigger!!.setImageResource(
                if (status == "PlaybackStatus_PLAYING")
                    R.drawable.ic_action_pause
                else
                    R.drawable.ic_action_play
        )
    }

    public override fun onStart() {
        super.onStart()

        // Events are delivered only between onStart and onStop, so status changes while the screen
        // is stopped are not shown until onResume refreshes the strip.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        // Unregisters before super.onStop, so no event reaches this activity once it starts
        // stopping.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
