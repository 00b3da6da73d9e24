package listener

import android.app.Activity
import android.widget.SeekBar
import playback.PlaybackController

/** Seeks the player when the user moves the mini player's seek bar. */
class SeekListener(private val activity: Activity, private val index: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // RadioService sets progress every second; seeking on those too would seek the player to
        // where it already is.
        if (fromUser) {
            PlaybackController.service?.player?.seekTo(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
