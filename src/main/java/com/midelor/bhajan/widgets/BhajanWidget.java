package com.midelor.bhajan.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.midelor.bhajan.R;
import com.midelor.bhajan.activity.MainActivity;

/**
 * Home-screen widget: shows the current bhajan (or, before any has played, the one saved for the
 * widget under the key "") and opens the player with the widget marker, the extra "false".
 */
public class BhajanWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences myPref1 = context.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
        // The song now playing wins, then the widget's pick under "", then, if both are empty, the
        // app name.
        String song = myPref1.getString("currentlyplaying song", myPref1.getString("", ""));
        // Underscores become spaces, so "datt_bavani" shows as "datt bavani".
        show(context, song.isEmpty() ? context.getString(R.string.app_name) : song.replace("_", " "));
    }

    /** Sets the widget's text and its click, which opens the player from the widget. */
    public static void show(Context context, String text) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bhajan_widget);
        views.setTextViewText(R.id.appwidget_text, text);
        Intent intent = new Intent(context, MainActivity.class);
        // The extra "false" set to true marks a launch from the widget; MainActivity then plays
        // the song saved for the widget.
        intent.putExtra("false", true);
        // NEW_TASK because the context here need not be an activity; CLEAR_TOP finishes a player
        // already open in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        views.setOnClickPendingIntent(R.id.appwidget_text,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Updates every placed instance of this widget; with none placed, the id list is empty and
        // nothing is shown.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, BhajanWidget.class)), views);
    }
}
