package com.midelor.bhajan.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.midelor.bhajan.R;
import com.midelor.bhajan.activity.MainActivity;

/**
 * Keeps playback of the shared player going while the app is in the background, with an ongoing
 * notification that names the current bhajan and opens the player.
 */
public class SongService extends Service {

    /**
     * Shared with Controls, which posts under this id so the notification is replaced in place
     * rather than added.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "bhajan";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start; creating a channel that already exists with this id does not
        // duplicate it, and low importance keeps the ongoing notification silent.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.app_name)).build());
        // Shown as playing, since the service is started when playback begins; Controls later
        // replaces it under the same id.
        startForeground(NOTIFICATION_ID, notification(this, true));
        // Sticky: the system may recreate the service after killing it, with a null intent, which
        // this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    /**
     * The notification for the song saved under "currentlyplaying song", shown as playing or
     * paused.
     */
    public static Notification notification(Context context, boolean playing) {
        // With nothing played yet the title is empty.
        String song = context.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE)
                .getString("currentlyplaying song", "");
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP finishes whatever sits above an existing player in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A request code of its own, as the widget's PendingIntent opens the same screen with its
        // marker.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(song.replace("_", " "))
                .setContentText(context.getString(playing ? R.string.playing : R.string.paused))
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(true)
                .build();
    }
}
