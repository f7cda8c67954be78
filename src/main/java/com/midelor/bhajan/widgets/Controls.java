package com.midelor.bhajan.widgets;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.midelor.bhajan.R;
import com.midelor.bhajan.service.SongService;
import com.midelor.bhajan.service.UtilFunctions;

/**
 * Brings the widget and SongService's notification in step with the player. The screens drive
 * the player itself; these only show the song saved under "currentlyplaying song" and its state.
 */
public class Controls {

    /**
     * Only brings the widget and the notification into step; the player itself is driven
     * elsewhere.
     */
    public static void playControl(Context context) {
        show(context, true);
    }

    public static void pauseControl(Context context) {
        show(context, false);
    }

    /**
     * Next and previous always show the new song as playing, even when the old one was paused.
     */
    public static void nextControl(Context context) {
        show(context, true);
    }

    public static void previousControl(Context context) {
        show(context, true);
    }

    private static void show(Context context, boolean playing) {
        String song = context.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE)
                .getString("currentlyplaying song", "");
        // Gives text such as "Playing: hanuman chalisa"; it reads the saved song, so callers must
        // save the new one first.
        BhajanWidget.show(context, context.getString(playing ? R.string.playing : R.string.paused)
                + ": " + song.replace("_", " "));
        // Posted only while SongService runs, so no notification appears before the service starts
        // it.
        if (UtilFunctions.isServiceRunning(SongService.class.getName(), context)) {
            NotificationManagerCompat.from(context).notify(SongService.NOTIFICATION_ID,
                    SongService.notification(context, playing));
        }
    }
}
