/*
 * Gathers the drawer actions, each of which starts an activity from the given Activity, and a
 * background image loader used by the station rows.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import com.solronor.allreggaesongs.virgiapper.R
import runner.TaskRunner
import java.net.URL

object AppUtils {
    @JvmStatic
    fun shareApp(activity: Activity) {
        // The package name is appended to share_text with no separator.
        val share = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + activity.packageName)
        // The chooser titled nav_share wraps the SEND intent, so the user picks the target app
        // each time.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.nav_share)))
    }

    @JvmStatic
    fun rateApp(activity: Activity) {
        // If no app handles market: urls, startActivity throws ActivityNotFoundException.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
    }

    @JvmStatic
    fun moreApps(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))))
    }

    /** Fetches the image off the main thread and sets it; on failure the view keeps its placeholder. */
    @JvmStatic
    fun loadImage(url: String, imageView: ImageView, context: Context) {
        // Each call starts its own thread, which is never cancelled.
        TaskRunner().run {
            // Any exception from parsing the url, the network or decoding gives null, and
            // decodeStream itself returns null for data it cannot decode.
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) {
                // The bitmap is set through post because views may only be changed on the UI
                // thread.
                imageView.post { imageView.setImageBitmap(bitmap) }
            }
        }
    }
}
