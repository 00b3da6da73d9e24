/*
 * Maps an index to one of three buttons. Any index outside 0 to 2 does nothing.
 */
package vb

import android.app.Activity
import android.view.View
import playback.PlaybackController

/** 0: exit (finishes the activity), 1: play/pause, 2: stop. */
class ClickHandler(private val activity: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.finish()
            // While no PlaybackController has created a service, play/pause and stop do nothing.
            1 -> PlaybackController.service?.togglePause()
            2 -> PlaybackController.service?.stop()
        }
    }
}
