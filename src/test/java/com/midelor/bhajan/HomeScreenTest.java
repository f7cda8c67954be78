/*
 * Drives the home screen through AppTest's Device: the nine-bhajan list, the drawer and the
 * screens it opens, and the mini player that appears after backing out of the player. Each test
 * starts with the static player reset, then launches or picks a song and asserts on views of
 * device.top(), on the shared MediaPlayer and on the list of running services. Each click, back
 * and call change lets a second of clock pass, so the asserts see the effects of what they
 * triggered.
 */
package com.midelor.bhajan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.midelor.bhajan.activity.ContactUsActivity;
import com.midelor.bhajan.activity.Faqs;
import com.midelor.bhajan.activity.HomeScreen;
import com.midelor.bhajan.activity.MainActivity;
import com.midelor.bhajan.activity.SettingActivity;
import com.midelor.bhajan.service.SongService;
import com.midelor.bhajan.service.UtilFunctions;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

public class HomeScreenTest extends AppTest {

    @Test
    public void launchListsTheNineBhajansWithTheMiniPlayerHidden() {
        assertTrue(device.launchApp() instanceof HomeScreen);
        int[] list = {R.id.tv_hanuman_chalisa, R.id.tv_datt_bavani, R.id.tv_shiv_tandav, R.id.tv_shambhu_Sharne_padi,
                R.id.tv_bahuchar_bavni, R.id.tv_aanand_no_garbo, R.id.tv_sukhakarta_dukhaharta, R.id.tv_ganesh_stotra,
                R.id.tv_yamunashatk};
        for (int id : list) {
            assertTrue(device.top().findViewById(id).isShown());
        }
        assertEquals("Yamunashtak", text(R.id.tv_yamunashatk));
        // Before anything has played, the mini player's time row is gone.
        assertEquals(View.GONE, device.top().findViewById(R.id.ll_time).getVisibility());
        assertTrue(device.top().findViewById(R.id.adView).isShown());
        // The drawer opens only as frames are drawn, and Device draws the top window on each 100
        // ms step of run, so the clock must move before and after the tap.
        device.run(Duration.ofSeconds(1));
        device.click(R.id.ic_drawer_menu);
        assertTrue(((DrawerLayout) device.top().findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void pickingABhajanOpensThePlayerAndPlaysIt() {
        pick(R.id.tv_sukhakarta_dukhaharta);
        assertTrue(device.top() instanceof MainActivity);
        // The player title shows each underscore of "sukhhartya_dukhharta" as two spaces, while
        // the mini player shows one.
        assertEquals("sukhhartya  dukhharta", text(R.id.tv_title));
        assertEquals(string(R.string.sukhakarta_dukhaharta_lyrics_gujarati), text(R.id.txt_lyrics));
        // Every placeholder track lasts Device.TRACK_MS, 12000 ms, which the length field shows as
        // "0 min, 12 sec".
        assertEquals("0 min, 12 sec", text(R.id.textView3));
        assertTrue(playing());
        device.run(Duration.ofSeconds(3));
        // textView2 holds the elapsed time and textView3 the track length.
        assertEquals("0 min, 3 sec", text(R.id.textView2));
        assertTrue(UtilFunctions.isServiceRunning(SongService.class.getName(), device.app));
    }

    @Test
    public void backShowsTheMiniPlayerWhoseButtonsWorkAndWhoseBarReopensThePlayer() {
        pick(R.id.tv_shiv_tandav);
        device.back();
        assertTrue(device.top() instanceof HomeScreen);
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.ll_time).getVisibility());
        assertEquals("shiv tandav", text(R.id.tv_nameOfSOng));
        assertEquals("0 min, 12 sec", text(R.id.textView3));
        device.click(R.id.iv_pause);
        assertFalse(playing());
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.iv_play).getVisibility());
        device.click(R.id.iv_play);
        assertTrue(playing());
        // Kept to prove that previous ends the old player instead of reusing it: its shadow state
        // must reach END.
        MediaPlayer replaced = MainActivity.mediaPlayer;
        device.click(R.id.iv_previous);
        // Previous from shiv tandav goes one step back in the cycle, to datt bavani.
        assertEquals("datt bavani", text(R.id.tv_nameOfSOng));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
        MediaPlayer player = MainActivity.mediaPlayer;
        device.click(R.id.ll_time);
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("datt  bavani", text(R.id.tv_title));
        // Reopening from the time row must keep the same MediaPlayer, so the song goes on rather
        // than restarting.
        assertSame(player, MainActivity.mediaPlayer);
        assertTrue(playing());
    }

    @Test
    public void aCallPausesTheMiniPlayersSongAndItsEndResumesIt() {
        pick(R.id.tv_bahuchar_bavni);
        device.back();
        // Ringing pauses the song within the two seconds that follow; going back to idle resumes
        // it and swaps the buttons back.
        device.call(TelephonyManager.CALL_STATE_RINGING);
        device.run(Duration.ofSeconds(2));
        assertFalse(playing());
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.iv_play).getVisibility());
        device.call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(playing());
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.iv_pause).getVisibility());
        assertEquals("bahuchar bavani", text(R.id.tv_nameOfSOng));
    }

    /**
     * Takes the first view inside the layout's root, which for the FAQ and contact layouts is the
     * TextView holding their text; a different layout shape would break the casts.
     */
    private String shownText() {
        ViewGroup screen = (ViewGroup) ((ViewGroup) device.top().findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) screen.getChildAt(0)).getText().toString();
    }

    /**
     * Each screen is left with back, so the home screen must be on top again before the next
     * drawer item is tapped.
     */
    @Test
    public void drawerItemsOpenTheirScreens() {
        device.launchApp();
        device.click(R.id.tv_setting_widget);
        assertTrue(device.top() instanceof SettingActivity);
        device.back();
        device.click(R.id.ll_faqs);
        assertTrue(device.top() instanceof Faqs);
        assertEquals(string(R.string.faqs_text), shownText());
        device.back();
        device.click(R.id.iv_contact_us);
        assertTrue(device.top() instanceof ContactUsActivity);
        assertEquals(string(R.string.contact_text), shownText());
        device.back();
        assertTrue(device.top() instanceof HomeScreen);
    }
}
