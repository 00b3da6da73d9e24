/*
 * Lists the stations of one category, picked by the category_id intent extra. A chosen station
 * plays through the process-wide PlaybackController, and a mini player shows its title, thumbnail,
 * category and seek bar. onCreate wires ads, the toolbar and drawer, the play, stop and seek
 * listeners, and the RecyclerView adapter, which calls back onStationSelected. Status strings
 * arrive over EventBus only between onStart and onStop. They switch the loading indicator,
 * thumbnail, mini player and play/pause icon, and call updateNowPlaying, which reads the
 * controller's static current station. categoryCount changes drawer behavior: with one category,
 * home stays here and favorites or recent only finish.
 */
package com.solronor.allreggaesongs.virgiapper.activities;

import callback.StationSelectionListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.Station;

import com.google.android.material.navigation.NavigationView;
import com.solronor.allreggaesongs.virgiapper.player.RadioService;

import data.StationStore;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

import com.google.android.gms.ads.AdView;

import adapter.StationAdapter;

import playback.PlaybackController;

import ads.AdsCodesStore;

import util.AppUtils;

import listener.SeekListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import vb.ClickHandler;

import com.solronor.allreggaesongs.virgiapper.R;

public final class StationsActivity extends AppCompatActivity implements StationSelectionListener, NavigationView.OnNavigationItemSelectedListener {

	public static final int DEFAULT_STATION_INDEX = 0;
	/**
	 * Taken from PlaybackController.instance in onCreate. The controller is created with this
	 * activity only when no instance exists yet, and later activities reuse it.
	 */
	public PlaybackController playbackController;
	public RecyclerView stationList;
	public View subPlayerView;
	public ImageView playButton;
	public ImageView stopButton;
	public TextView channelTitle;
	public TextView categoryNameView;
	public ImageView channelThumbnail;
	public ProgressBar loadingIndicator;
	public SeekBar progressSeekBar;
	/**
	 * Starts empty and is replaced by the chosen category's list only when a valid category_id is
	 * given.
	 */
	public ArrayList stations;
	public String selectedCategoryName;
	/**
	 * Size of the shared catalog's category list. A value of 1 turns on the guarded ad setup,
	 * checks home in the drawer, and stops drawer items from launching MainActivity.
	 */
	public int categoryCount;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stations);
		NavigationView navigationView = findViewById(R.id.nav_view);
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		subPlayerView = findViewById(R.id.sub_player);
		playButton = findViewById(R.id.playTrigger);
		stopButton = findViewById(R.id.stopTrigger);
		channelTitle = findViewById(R.id.channel_title);
		categoryNameView = findViewById(R.id.category_name);
		channelThumbnail = findViewById(R.id.iv_channel_thumbnail);
		stationList = findViewById(R.id.list_recycler_view);

		// StationStore.INSTANCE.catalog must already be loaded here, or this dereference throws.
		categoryCount = StationStore.INSTANCE.catalog.getCategories().size();

		progressSeekBar = findViewById(R.id.seekBar);
		loadingIndicator = findViewById(R.id.progressBar);
		if(categoryCount == 1){
			Context applicationContext = getApplicationContext();
			// One-time setup per process, guarded by a static flag
			if (!AdsCodesStore.initialized) {
				AdsCodesStore.initialized = true;
				if (AdsCodesStore.adsEnabled) {
					// The counter is seeded to 3 only on this first pass, and only when ads are
					// enabled.
					AdsCodesStore.adCounter = 3;
				}
				AdsCodesStore.initAds(this, applicationContext);
			}
		}

		Context applicationContext = getApplicationContext();
		// This call runs on every onCreate, not just the first, and always before the banner is
		// created and loaded.
		AdsCodesStore.initAds(this, applicationContext);
		RelativeLayout adView = findViewById(R.id.adView);
		AdView adContainer = new AdView(this);
		adView.addView(adContainer);
		AdsCodesStore.loadBanner(this, adContainer);
		// The instance is made lazily, so the first StationsActivity supplies its context and
		// every later screen shares that object.
		if (PlaybackController.instance == null) {
			PlaybackController.instance = new PlaybackController(this);
		}
		playbackController = PlaybackController.instance;
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle(getString(R.string.radio_stations_title));
		}
		// setSupportActionBar still gets the toolbar after the null check. Only the title is
		// skipped when it is missing.
		setSupportActionBar(toolbar);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
		if (drawer != null) {
			drawer.addDrawerListener(toggle);
		}
		toggle.syncState();
		navigationView.setNavigationItemSelectedListener(this);
		stations = new ArrayList();
		Intent intent = getIntent();
		// -1 marks a missing extra. For example, category_id 2 selects the third category. An
		// index past the list end throws from get().
		int i = intent.getIntExtra("category_id", -1);
		if (i != -1) {
			stations = StationStore.INSTANCE.catalog.getCategories().get(i).getStations();
			selectedCategoryName = StationStore.INSTANCE.catalog.getCategories().get(i).getCategory_name();
		} else {
			// No station list is loaded in this case, so the toast shows over an empty list.
			Toast.makeText(this, getString(R.string.no_station_found), Toast.LENGTH_LONG).show();
		}

		View view = playButton;
		if (view != null) {
			view.setOnClickListener(new ClickHandler(this, 1));
		}

		view = stopButton;
		if (view != null) {
			view.setOnClickListener(new ClickHandler(this, 2));
		}

		if(categoryCount == 1){
			// Only in single-category mode, where picking home leaves this screen in place.
			navigationView.setCheckedItem(R.id.nav_home);
		}



		SeekBar seekBar = progressSeekBar;
		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(new SeekListener(this, 1));
		}

		com.solronor.allreggaesongs.virgiapper.activities.StationsActivity stationsActivity = this;
		String categoryName = selectedCategoryName;
		ArrayList stations = this.stations;
		StationAdapter adapter = new StationAdapter(categoryName, stations, stationsActivity);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		// Setting the listener to this lets the adapter pass station picks to onStationSelected.
		adapter.listener = stationsActivity;
		RecyclerView recyclerView = stationList;
		recyclerView.setLayoutManager(layoutManager);
		recyclerView = stationList;
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView = stationList;
		// The DefaultItemAnimator was set just above, so the null check and the cast both hold.
		RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
		Objects.requireNonNull(itemAnimator);
		((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
		recyclerView = stationList;
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Does nothing while no station is current. Otherwise it fills the title, thumbnail and
	 * category from that station and shows the mini player.
	 */
	public final void updateNowPlaying() {
		PlaybackController playbackController1 = playbackController;
		Station currentStation = playbackController1 != null ? PlaybackController.getCurrentStation() : null;
		if (currentStation != null) {
			TextView textView = channelTitle;
			textView.setText(currentStation.getName());
			String name = currentStation.getThumbnail_url();
			ImageView imageView = channelThumbnail;
			AppUtils.loadImage(name, imageView, this);
			textView = categoryNameView;
			textView.setText(currentStation.getCategory().getCategory_name());
			View view = subPlayerView;
			int visibility = view.getVisibility();
			// 8 is GONE. The mini player is set to 0 (VISIBLE) the first time a current station is
			// shown.
			if (visibility == 8) {
				view = subPlayerView;
				view.setVisibility(0);
			}
			if (playbackController1 != null) {
				SeekBar seekBar = progressSeekBar;
				RadioService radioService = PlaybackController.service;
				if (radioService != null) {
					// Points the running service's seekBar field at this screen's seek bar, then
					// sets its visibility from the player's duration.
					radioService.seekBar = seekBar;
					// Hidden when the stream reports no positive length
					seekBar.setVisibility(radioService.player.getDuration() <= 0L ? 8 : 0);
				}
			}
		}
	}

	@Override
	public final void onStationSelected(Station station) {
		PlaybackController playbackController = this.playbackController;
		// play() runs first so that updateNowPlaying reads the newly selected station. initAds
		// then runs again after every selection.
		playbackController.play(station, progressSeekBar);
		updateNowPlaying();
		Context applicationContext = getApplicationContext();
		AdsCodesStore.initAds(this, applicationContext);
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		Intent intent;

		if (id == R.id.nav_home) {
			// With a single category, home only closes the drawer and leaves this screen open.
			if(categoryCount>1) {
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (id == R.id.nav_share) {
			AppUtils.shareApp(this);
		} else if (id == R.id.rate_app) {
			AppUtils.rateApp(this);
		} else if (id == R.id.more_apps) {
			AppUtils.moreApps(this);
		} else if (id == R.id.about_us) {
			intent = new Intent(this, AboutUsActivity.class);
			// About is started without finishing this screen, so going back from it returns here.
			startActivity(intent);
		} else if (id == R.id.nav_favorite) {
			StationStore.INSTANCE.setFavoritesOnly(true);
			// Favorites mode is set either way. With one category, this screen just finishes
			// instead of opening MainActivity.
			if(categoryCount>1) {
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			finish();
		}else if (id == R.id.nav_recent) {
			// Recent clears favorites-only before setting showRecent, so the two modes are never
			// both set by this path.
			StationStore.INSTANCE.setFavoritesOnly(false);
			StationStore.INSTANCE.showRecent = true;
			if(categoryCount>1) {
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			finish();
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawers();
		return true;
	}

	@Override
	public final void onBackPressed() {
		// Back ends this screen straight away. Nothing here stops playback, which stays with the
		// shared controller.
		this.finish();
	}

	/**
	 * Receives plain status strings posted to the default EventBus. A string that matches no case
	 * changes only the play icon.
	 */
	@Subscribe
	public final void onEvent(String status) {
		switch (status) {
			case "PlaybackStatus_PLAYING": {
				View view = loadingIndicator;
				if (view != null) {
					// 4 is INVISIBLE. The spinner and thumbnail swap between visible and
					// invisible, so neither collapses the layout.
					view.setVisibility(4);
				}
				ImageView imageView = channelThumbnail;
				if (imageView != null) {
					imageView.setVisibility(0);
				}
				updateNowPlaying();
				break;
			}

			case "PlaybackStatus_LOADING": {
				View view = loadingIndicator;
				if (view != null) {
					view.setVisibility(0);
				}
				ImageView imageView = channelThumbnail;
				if (imageView != null) {
					// While loading, the spinner is shown in place of the thumbnail.
					imageView.setVisibility(4);
				}
				updateNowPlaying();
				break;
			}

			case "PlaybackStatus_PAUSED": {
				View view = loadingIndicator;
				if (view != null) {
					view.setVisibility(4);
				}
				ImageView imageView = channelThumbnail;
				if (imageView != null) {
					imageView.setVisibility(0);
				}
				break;
			}

			case "PlaybackStatus_ERROR": {
				Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
				View view = loadingIndicator;
				if (view != null) {
					view.setVisibility(4);
				}
				ImageView imageView = channelThumbnail;
				if (imageView != null) {
					imageView.setVisibility(0);
				}
				break;
			}

			case "PlaybackStatus_STOPPED":
			case "PlaybackStatus_IDLE": {
				View view = subPlayerView;
				// Hides the whole mini player. updateNowPlaying makes it visible again once a
				// station is current.
				view.setVisibility(8);
				break;
			}
		}

		ImageView imageView = playButton;
		// Pause is shown only for PLAYING. Every other status, including unmatched strings, shows
		// the play icon.
		imageView.setImageResource("PlaybackStatus_PLAYING".equals(status) ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Resumes only when a station is current. playbackController is non-null here because
		// onCreate always assigns it.
		if (PlaybackController.getCurrentStation() != null) {
			PlaybackController playbackController1 = this.playbackController;
			playbackController1.resume();
			updateNowPlaying();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop keep the pair balanced. EventBus
		// throws if the same subscriber is registered twice.
		EventBus.getDefault().register(this);
	}

	@Override
	public final void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
