/*
 * Runs the about screen. On create it loads an ad banner and installs the toolbar with a drawer
 * toggle. It puts LinkClickListener handlers on the website and terms text views, and hides the
 * consent card. Drawer picks for home or favorites restart MainActivity and finish this screen;
 * favorites first sets the shared StationStore favorites-only flag. Share, rate and more-apps are
 * handed to AppUtils. Each selection closes the drawer and returns true.
 */
package com.solronor.allreggaesongs.virgiapper.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import data.StationStore;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import ads.AdsCodesStore;

import util.AppUtils;

import listener.LinkClickListener;

import com.solronor.allreggaesongs.virgiapper.R;

/**
 * Navigation-drawer screen with ad banner and links; receives drawer item selections through
 * onNavigationItemSelected(MenuItem).
 */
public final class AboutUsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	public static final int DEFAULT_INDEX = 0;


	@Override
	public final void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);

		Context applicationContext = getApplicationContext();
		// Ads are initialized before the banner view is made, so loadBanner runs on an initialized
		// ad setup.
		AdsCodesStore.initAds(this, applicationContext);
		RelativeLayout adView = (RelativeLayout) findViewById(R.id.adView);
		// The AdView is built in code and placed inside the adView RelativeLayout, which only
		// holds it.
		AdView adContainer = new AdView(this);
		adView.addView(adContainer);
		AdsCodesStore.loadBanner(this, adContainer);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.about_title));
		// The toolbar is handed to setSupportActionBar only after its title is set, so the installed
		// action bar shows the about title.
		setSupportActionBar(toolbar);

		DrawerLayout drawer = findViewById(R.id.drawer_layout);

		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
		drawer.addDrawerListener(toggle);
		// The toggle is registered as a drawer listener first, then syncState() is called on it.
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// Marks the about entry as checked, so the drawer shows which screen is open.
		navigationView.setCheckedItem(R.id.about_us);
		TextView website = findViewById(R.id.website);
		website.setOnClickListener(new LinkClickListener(this, 0));
		TextView termsTitle = findViewById(R.id.tos_title);
		termsTitle.setOnClickListener(new LinkClickListener(this, 1));

		CardView cvConsent = (CardView) findViewById(R.id.cv_consent);
			// 8 is View.GONE, so the consent card is hidden and also takes up no layout space.
			cvConsent.setVisibility(8);

	}



	@Override
	public final boolean onNavigationItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		Intent intent;

		if (id == R.id.nav_home) {
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// Finishing after starting MainActivity keeps this screen from staying under it in the
			// back stack.
			finish();
		} else if (id == R.id.nav_share) {
			AppUtils.shareApp(this);
		} else if (id == R.id.rate_app) {
			AppUtils.rateApp(this);
		} else if (id == R.id.more_apps) {
			AppUtils.moreApps(this);
		} else if (id == R.id.nav_favorite) {
			StationStore store = StationStore.INSTANCE;
			// The flag is set on the shared store before MainActivity is started, so it is already
			// in place when that screen is created.
			store.setFavoritesOnly(true);
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}

		// The drawer is looked up again rather than kept from onCreate. It closes for every item,
		// including ids that match no branch.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawers();
		return true;
	}



}
