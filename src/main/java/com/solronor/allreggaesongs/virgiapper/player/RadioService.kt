/*
 * Drives one MediaPlayer as a small state machine whose status is one of the string constants.
 * Every change goes through post, which stores the status, stops or restarts the once-a-second
 * seek bar update, and broadcasts the string on the default EventBus. play resets the player and
 * prepares asynchronously, and the prepared listener starts playback and posts PLAYING.
 */
package com.solronor.allreggaesongs.virgiapper.player

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.widget.SeekBar
import model.Station
import org.greenrobot.eventbus.EventBus

/**
 * Plays a station's stream and posts its status on EventBus. While a stream with a duration plays,
 * it keeps the seek bar's max and progress.
 */
class RadioService {
    companion object {
        const val LOADING = "PlaybackStatus_LOADING"
        const val PLAYING = "PlaybackStatus_PLAYING"
        const val PAUSED = "PlaybackStatus_PAUSED"
        const val STOPPED = "PlaybackStatus_STOPPED"
        const val ERROR = "PlaybackStatus_ERROR"
        const val IDLE = "PlaybackStatus_IDLE"
        private const val PROGRESS_INTERVAL_MS = 1000L
    }

    @JvmField val player = MediaPlayer()
    @JvmField var seekBar: SeekBar? = null
    var station: Station? = null
    var status = IDLE
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every second and runs only while post leaves it scheduled.
     */
    private val progress = object : Runnable {
        override fun run() {
            seekBar?.max = player.duration
            seekBar?.progress = player.currentPosition
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    init {
        player.setOnPreparedListener {
            it.start()
            post(PLAYING)
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        player.setOnErrorListener { _, _, _ ->
            post(ERROR)
            true
        }
        player.setOnCompletionListener { post(IDLE) }
    }

    fun play(station: Station) {
        this.station = station
        post(LOADING)
        // reset puts the player back in its idle state, so setDataSource is allowed even while
        // another stream plays or prepares.
        player.reset()
        try {
            player.setDataSource(station.stream_url)
            player.prepareAsync()
        } catch (e: Exception) {
            post(ERROR)
        }
    }

    fun togglePause() {
        if (status == PLAYING) {
            player.pause()
            post(PAUSED)
        } else if (status == PAUSED) {
            player.start()
            post(PLAYING)
        }
    }

    fun stop() {
        player.reset()
        station = null
        post(STOPPED)
    }

    private fun post(newStatus: String) {
        status = newStatus
        // Removing first keeps at most one progress loop queued, whatever the previous status was.
        handler.removeCallbacks(progress)
        // A live stream reports a duration of -1, so it gets no seek bar updates; for example, a
        // 180000 ms file starts the loop.
        if (newStatus == PLAYING && player.duration > 0) {
            handler.post(progress)
        }
        EventBus.getDefault().post(newStatus)
    }
}
