package playback

import android.content.Context
import android.widget.SeekBar
import com.solronor.allreggaesongs.virgiapper.player.RadioService
import data.StationStore
import model.Station
import org.greenrobot.eventbus.EventBus
import qd.Prefs

/** Plays the chosen station on the one RadioService of the process. */
class PlaybackController(context: Context) {
    companion object {
        @JvmField var instance: PlaybackController? = null
        @JvmField var service: RadioService? = null

        @JvmStatic
        fun getCurrentStation(): Station? = service?.station
    }

    init {
        // One service per process: later controllers reuse the one already made.
        if (service == null) {
            service = RadioService()
        }
    }

    /** Plays the station, puts it first among the recent ones, and opens the main screen on Recent. */
    fun play(station: Station, seekBar: SeekBar?) {
        // Moves the station to the front without a second entry: recent [B, A], play A, gives [A,
        // B].
        Prefs.saveStationList(Prefs.RECENT, listOf(station) + (Prefs.getStationList(Prefs.RECENT) - station))
        StationStore.showRecent = true
        service!!.seekBar = seekBar
        service!!.play(station)
    }

    /** Posts the current station's status again, for a screen that comes back. */
    fun resume() {
        // Nothing is posted while no service exists.
        service?.let { EventBus.getDefault().post(it.status) }
    }
}
