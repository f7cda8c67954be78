/*
 * Checks that starting playback starts SongService. Its ongoing notification must name the bhajan
 * and follow pause, and tapping it must reopen the player without the widget marker.
 */
package com.midelor.bhajan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import com.midelor.bhajan.activity.MainActivity;
import com.midelor.bhajan.service.SongService;
import com.midelor.bhajan.service.UtilFunctions;

import org.junit.Test;

public class SongServiceTest extends AppTest {

    @Test
    public void playbackStartsTheServiceWhoseNotificationNamesTheBhajanAndOpensThePlayer() throws Exception {
        assertFalse(UtilFunctions.isServiceRunning(SongService.class.getName(), device.app));
        pick(R.id.tv_shambhu_Sharne_padi);
        assertTrue(UtilFunctions.isServiceRunning(SongService.class.getName(), device.app));
        // Only the service's class is in the running list; an activity's class name never matches.
        assertFalse(UtilFunctions.isServiceRunning(MainActivity.class.getName(), device.app));
        Notification notification = device.notification();
        // The title comes from the current song with underscores turned into single spaces.
        assertEquals("shambhu sharne padi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        device.click(R.id.iv_pause);
        assertEquals(string(R.string.paused), device.notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        device.back();
        // The notification's content intent goes through Device, which launches MainActivity with
        // CLEAR_TOP and so makes it anew over the home screen.
        device.tapNotification();
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("shambhu  sharne  padi", text(R.id.tv_title));
        // Not taken for the widget's tap: the song stays paused.
        assertFalse(playing());
    }
}
