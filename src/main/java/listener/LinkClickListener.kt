/*
 * Click listener that opens one of two url string resources in whatever app handles ACTION_VIEW.
 */
package listener

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.solronor.allreggaesongs.virgiapper.R

/** Opens the website (0) or the terms of service (1). */
class LinkClickListener(private val activity: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any index other than 0 opens the terms url, not only 1.
        val url = activity.getString(if (index == 0) R.string.website_url else R.string.terms_url)
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
