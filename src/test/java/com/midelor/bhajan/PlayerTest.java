/*
 * Exercises the full player screen that a pick opens: the lyrics language buttons, pause and play,
 * five-second jumps, next and previous through a fixed cycle, track end with and without repeat,
 * seeking, phone calls, and the launch from the widget. Tests read MainActivity's static player
 * and flags directly. Some also compare the main looper's queue size over time, to show that no
 * extra refresh loops pile up. Every track lasts Device.TRACK_MS, so positions are checked against
 * 0 and 12000 ms.
 */
package com.midelor.bhajan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.midelor.bhajan.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PlayerTest extends AppTest {

    /**
     * The cast assumes the view's background is a plain ColorDrawable, which is what the language
     * buttons are checked for.
     */
    private int background(int id) {
        return ((ColorDrawable) device.top().findViewById(id).getBackground()).getColor();
    }

    @Test
    public void languageButtonsSwapTheLyricsAndTheHighlight() {
        pick(R.id.tv_datt_bavani);
        device.click(R.id.btn_english);
        assertEquals(string(R.string.datt_bavani_lyrics), text(R.id.txt_lyrics));
        // The chosen language's button turns light blue and the other light gray.
        assertEquals(device.app.getColor(R.color._light_blue), background(R.id.btn_english));
        assertEquals(device.app.getColor(R.color.lighter_gray), background(R.id.btn_gujrati));
        device.click(R.id.btn_gujrati);
        assertEquals(string(R.string.datt_bavani_lyrics_gujrati), text(R.id.txt_lyrics));
        assertEquals(device.app.getColor(R.color._light_blue), background(R.id.btn_gujrati));
    }

    @Test
    public void pauseAndPlaySwapTheButtons() {
        pick(R.id.tv_shiv_tandav);
        device.click(R.id.iv_pause);
        assertFalse(playing());
        assertEquals("Pausing sound", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, device.top().findViewById(R.id.iv_pause).getVisibility());
        // While it is paused, the call-state checks start no more loops.
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        // The first run lets work already queued settle; the size taken after it must hold through
        // five more seconds.
        device.run(Duration.ofSeconds(3));
        int pending = queue.internalGetSize();
        device.run(Duration.ofSeconds(5));
        assertEquals(pending, queue.internalGetSize());
        // Reopened from the mini player, the song stays paused.
        device.back();
        device.click(R.id.ll_time);
        assertFalse(playing());
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.iv_play).getVisibility());
        device.click(R.id.iv_play);
        assertTrue(playing());
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.iv_pause).getVisibility());
        assertEquals(View.GONE, device.top().findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void jumpsMoveFiveSecondsAndAreRefusedNearTheEnds() {
        pick(R.id.tv_shiv_tandav);
        // Just after the pick the song is near its start, so 5 seconds back would go below 0 and
        // the jump is refused.
        device.click(R.id.iv_backward);
        assertEquals("Cannot jump backward 5 seconds", ShadowToast.getTextOfLatestToast());
        device.click(R.id.iv_forward);
        assertEquals("You have Jumped forward 5 seconds", ShadowToast.getTextOfLatestToast());
        // About two seconds of play plus the 5-second jump put the position at 7000 ms or later.
        assertTrue(MainActivity.mediaPlayer.getCurrentPosition() >= 7000);
        device.click(R.id.iv_backward);
        // Five seconds back from there lands under 5000 ms.
        assertTrue(MainActivity.mediaPlayer.getCurrentPosition() < 5000);
        // Eight more seconds bring the song near the end of its 12-second track, where a forward
        // jump is refused.
        device.run(Duration.ofSeconds(8));
        device.click(R.id.iv_forward);
        assertEquals("Cannot jump forward 5 seconds", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextAndPreviousFollowTheCycleAndWrapAtBothEnds() {
        // The order that next walks through. Ganesh stotra is not in it, and the last entry
        // repeats the first, so eight taps wrap round once.
        String[] cycle = {"hanuman_chalisa", "datt_bavani", "shiv_tandav", "shambhu_sharne_padi", "bahuchar_bavani",
                "anand_no_garbo", "sukhhartya_dukhharta", "yamunashtak", "hanuman_chalisa"};
        pick(R.id.tv_hanuman_chalisa);
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        int pending = queue.internalGetSize();
        for (int i = 1; i < cycle.length; i++) {
            // Each tap must end the player it replaces, not reuse it.
            MediaPlayer replaced = MainActivity.mediaPlayer;
            device.click(R.id.iv_next);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
            assertEquals(cycle[i], current());
            // The title shows each underscore as two spaces, e.g. "datt  bavani".
            assertEquals(cycle[i].replace("_", "  "), text(R.id.tv_title));
            assertTrue(playing());
        }
        // Each track's time is refreshed by the one loop.
        assertEquals(pending, queue.internalGetSize());
        // After the full cycle the current song is hanuman chalisa, the first one, so previous
        // wraps to the last song, yamunashtak.
        device.click(R.id.iv_previous);
        assertEquals("yamunashtak", current());
        device.click(R.id.iv_previous);
        assertEquals("sukhhartya_dukhharta", current());
    }

    @Test
    public void aTrackThatEndsMovesOnUnlessRepeatIsOn() {
        pick(R.id.tv_datt_bavani);
        // TRACK_MS / 1000 + 1 = 13 seconds outlasts the 12-second track, so it ends and the next
        // song in the cycle, shiv tandav, starts.
        device.run(Duration.ofSeconds(Device.TRACK_MS / 1000 + 1));
        assertEquals("shiv_tandav", current());
        assertTrue(playing());
        // With repeat on, the same 13 seconds end shiv tandav and start it again instead of moving
        // on.
        device.click(R.id.iv_repeat);
        assertTrue(MainActivity.isRepeat);
        // The button's icon shows the mode: repeat when on and shuffle when off.
        assertEquals(R.drawable.repeat, shadowOf(((ImageView) device.top().findViewById(R.id.iv_repeat)).getDrawable()).getCreatedFromResId());
        device.run(Duration.ofSeconds(Device.TRACK_MS / 1000 + 1));
        assertEquals("shiv_tandav", current());
        assertTrue(playing());
        // The mini player repeats it too.
        device.back();
        device.run(Duration.ofSeconds(Device.TRACK_MS / 1000 + 1));
        assertEquals("shiv_tandav", current());
        assertTrue(playing());
        device.click(R.id.iv_repeat);
        assertEquals(R.drawable.shuffle, shadowOf(((ImageView) device.top().findViewById(R.id.iv_repeat)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        pick(R.id.tv_yamunashatk);
        SeekBar seekBar = device.top().findViewById(R.id.seekBar);
        // The seek bar's range is the track length in milliseconds.
        assertEquals(Device.TRACK_MS, seekBar.getMax());
        // The listener is called as the user would call it, with fromUser true; a short run then
        // lets the seek take effect.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 9000, true);
        device.run(Duration.ofMillis(100));
        assertTrue(MainActivity.mediaPlayer.getCurrentPosition() >= 9000);
    }

    @Test
    public void aCallPausesTheSongUntilItEndsAndAUserPauseOutlastsACall() {
        pick(R.id.tv_hanuman_chalisa);
        // A user pause of a few seconds first, as the loops that it leaves behind must not resume
        // the song while the phone rings.
        device.click(R.id.iv_pause);
        device.run(Duration.ofSeconds(3));
        device.click(R.id.iv_play);
        device.run(Duration.ofSeconds(2));
        // Position before the call, so the song is shown to resume rather than restart from 0.
        int position = MainActivity.mediaPlayer.getCurrentPosition();
        device.call(TelephonyManager.CALL_STATE_RINGING);
        // Ringing and then off-hook, as for an answered call; the song must stay paused through
        // both.
        device.call(TelephonyManager.CALL_STATE_OFFHOOK);
        device.run(Duration.ofSeconds(2));
        assertFalse(playing());
        device.call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(playing());
        assertEquals("hanuman_chalisa", current());
        assertTrue(MainActivity.mediaPlayer.getCurrentPosition() >= position);

        // This time the user pauses first, so the end of the call must not resume the song.
        device.click(R.id.iv_pause);
        device.call(TelephonyManager.CALL_STATE_RINGING);
        device.call(TelephonyManager.CALL_STATE_IDLE);
        device.run(Duration.ofSeconds(2));
        assertFalse(playing());
    }

    @Test
    public void ganeshStotraShowsItsLyricsWithoutTheTimeRow() {
        // Gujarati lyrics come first, and this song hides the time row.
        pick(R.id.tv_ganesh_stotra);
        assertEquals(string(R.string.ganesh_stotra_lyrics_gujarati), text(R.id.txt_lyrics));
        assertEquals(View.GONE, device.top().findViewById(R.id.ll_time).getVisibility());
        device.click(R.id.btn_english);
        assertEquals(string(R.string.ganesh_stotra_lyrics), text(R.id.txt_lyrics));
    }

    @Test
    public void theWidgetsPlayerPlaysTheWidgetSongOrFallsBackToShivTandav() {
        // The extra "false" set to true is the widget's marker; with no widget song saved yet, the
        // player falls back to shiv tandav and toasts the clear-data text.
        device.app.startActivity(new Intent(device.app, MainActivity.class).putExtra("false", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        device.run(Duration.ofSeconds(1));
        assertEquals("shiv_tandav", current());
        assertEquals(string(R.string.clear_data_text), ShadowToast.getTextOfLatestToast());
        assertTrue(playing());

        device.back();
        // Stopping and clearing the player and blanking the current song make the second launch
        // start over from the saved widget song.
        MainActivity.mediaPlayer.stop();
        MainActivity.mediaPlayer = null;
        device.app.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).edit()
                .putString("", "anand_no_garbo").putString("currentlyplaying song", "").apply();
        // Reset so that the null check below shows this launch raised no toast.
        ShadowToast.reset();
        device.app.startActivity(new Intent(device.app, MainActivity.class).putExtra("false", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        device.run(Duration.ofSeconds(1));
        assertEquals("anand_no_garbo", current());
        assertEquals("anand  no  garbo", text(R.id.tv_title));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(playing());
    }
}
