/*
 * Checks the home-screen widget that Device hosts. It covers the widget's text taken from the
 * saved widget song, and its tap opening the player with the widget marker. It also covers the
 * "Playing" or "Paused" line that the player's buttons keep in step, and a pick on the setting
 * screen saving the song and renaming the widget.
 */
package com.midelor.bhajan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.midelor.bhajan.activity.MainActivity;
import com.midelor.bhajan.activity.SettingActivity;

import org.junit.Test;

import java.time.Duration;

public class WidgetTest extends AppTest {

    private String widgetText() {
        return ((TextView) device.widget().findViewById(R.id.appwidget_text)).getText().toString();
    }

    @Test
    public void theWidgetShowsTheBhajanAndItsTapOpensThePlayerFromTheWidget() {
        // Saved before the widget is placed, so the widget's first update falls back to it, as no
        // song has played yet.
        device.app.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).edit().putString("", "datt_bavani").apply();
        assertEquals("datt bavani", widgetText());
        device.widget().findViewById(R.id.appwidget_text).performClick();
        device.run(Duration.ofSeconds(1));
        assertTrue(device.top() instanceof MainActivity);
        // The tap's intent carries the widget marker, which is what makes the player start the
        // saved widget song.
        assertTrue(device.top().getIntent().getBooleanExtra("false", false));
        assertEquals("datt_bavani", current());
        assertTrue(playing());
    }

    @Test
    public void playPauseNextAndPreviousShowInTheWidget() {
        // The widget is placed first, since updates reach only widgets that are already placed.
        device.widget();
        pick(R.id.tv_hanuman_chalisa);
        assertEquals("Playing: hanuman chalisa", widgetText());
        device.click(R.id.iv_pause);
        assertEquals("Paused: hanuman chalisa", widgetText());
        device.click(R.id.iv_next);
        // Next from hanuman chalisa is datt bavani, and it plays even after the pause, so the
        // widget says "Playing".
        assertEquals("Playing: datt bavani", widgetText());
        device.click(R.id.iv_previous);
        assertEquals("Playing: hanuman chalisa", widgetText());
    }

    @Test
    public void settingWidgetSavesThePickedBhajanForTheWidget() {
        device.widget();
        device.launchApp();
        device.click(R.id.tv_setting_widget);
        assertTrue(device.top() instanceof SettingActivity);
        ListView list = device.top().findViewById(R.id.lv_bhajans);
        // Row 5 of the setting list is anand_no_garbo; the click goes through the list's item
        // listener, which saves it and renames the widget.
        list.performItemClick(list.getChildAt(5), 5, 5);
        assertEquals("anand_no_garbo", device.app.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).getString("", ""));
        assertEquals("anand no garbo", widgetText());
    }
}
