/*
 * Drives the stations screen under Robolectric: a click on the first station row starts playback
 * through PlaybackController's service, and each test then checks the mini player's views against
 * that player. The number given to knowStreams is the stream duration the tests expect: 60_000
 * becomes the seek bar's max, while -1 hides the seek bar.
 */
package com.solronor.allreggaesongs.virgiapper

import android.media.MediaPlayer
import android.view.View
import com.solronor.allreggaesongs.virgiapper.activities.StationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import playback.PlaybackController

class PlaybackTest : AppTest() {
    private fun chooseFirstStation(): StationsActivity {
        val activity = openStations(0)
        // The row must already be laid out, or findViewHolderForAdapterPosition returns null and
        // the !! throws; idle() then lets the work queued by the click run before anything is
        // checked.
        activity.stationList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        return activity
    }

    @Test
    fun chosenStationPlaysInMiniPlayerThenPausesAndStops() {
        knowStreams(60_000)
        val activity = chooseFirstStation()
        val player = PlaybackController.service!!.player
        assertTrue(player.isPlaying)
        assertEquals(View.VISIBLE, activity.subPlayerView.visibility)
        assertEquals("Roots One", activity.channelTitle.text)
        assertEquals("Roots", activity.categoryNameView.text)
        assertEquals(View.VISIBLE, activity.progressSeekBar.visibility)
        assertEquals(60_000, activity.progressSeekBar.max)
        assertEquals(R.drawable.ic_action_pause, shadowOf(activity.playButton.drawable).createdFromResId)
        val seekBar = activity.progressSeekBar
        // Calls the listener directly with fromUser set to true, as a drag would; after idle the
        // player is expected at 30_000 of the 60_000 set above.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 30_000, true)
        idle()
        assertEquals(30_000, player.currentPosition)

        activity.playButton.performClick()
        assertFalse(player.isPlaying)
        assertEquals(R.drawable.ic_action_play, shadowOf(activity.playButton.drawable).createdFromResId)
        activity.playButton.performClick()
        assertTrue(player.isPlaying)

        activity.stopButton.performClick()
        assertFalse(player.isPlaying)
        // Stop is expected to clear the current station as well as halt the player, and that hides
        // the mini player.
        assertNull(PlaybackController.getCurrentStation())
        assertEquals(View.GONE, activity.subPlayerView.visibility)
    }

    @Test
    fun liveStreamHidesTheSeekBar() {
        knowStreams(-1)
        val activity = chooseFirstStation()
        assertTrue(PlaybackController.service!!.player.isPlaying)
        assertEquals(View.GONE, activity.progressSeekBar.visibility)
    }

    @Test
    fun streamThatCannotOpenShowsNoStream() {
        knowStreams(-1, preparationDelayMs = -1)
        val activity = chooseFirstStation()
        assertEquals(View.INVISIBLE, activity.channelThumbnail.visibility)
        // Simulates the player failing to open, with an unknown error and an IO extra; the
        // thumbnail hidden until now is expected back along with the toast.
        shadowOf(PlaybackController.service!!.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        assertEquals("This stream can't be played", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, activity.channelThumbnail.visibility)
    }
}
