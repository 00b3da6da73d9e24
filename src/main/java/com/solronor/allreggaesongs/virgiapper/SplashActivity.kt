/*
 * Stores the API base url in the companion, then runs CallbackTask case 1 with this activity on a
 * TaskRunner thread. startMain and openNextScreen may be reached from that thread, so
 * openNextScreen moves its work onto the UI thread.
 */
package com.solronor.allreggaesongs.virgiapper

import ads.AdsCodesStore
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.tasks.CallbackTask
import com.solronor.allreggaesongs.virgiapper.activities.MainActivity
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import runner.TaskRunner

/** The launcher: fetches the ad codes off the main thread, then opens the main screen. */
class SplashActivity : AppCompatActivity() {
    companion object {
        /**
         * lateinit: retrofit() throws if it is called before onCreate has set this.
         */
        private lateinit var apiUrl: String

        fun retrofit(): Retrofit = Retrofit.Builder()
            .baseUrl(apiUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        /** The codes are usable: ads on, then the next screen. */
        fun startMain(activity: SplashActivity) {
            // Both flags are process-wide and are read later by the ad code of other screens.
            AdsCodesStore.adsEnabled = true
            AdsCodesStore.nativeAdEnabled = true
            activity.openNextScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the task starts, so any retrofit() call from the background thread finds the
        // url.
        apiUrl = getString(R.string.api_url)
        TaskRunner().run { CallbackTask(1, this).invoke(Unit) }
    }

    fun openNextScreen() {
        // startActivity and finish run on the UI thread whatever thread called this; finish keeps
        // the splash screen out of the back stack.
        runOnUiThread {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
