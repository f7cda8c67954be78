package com.midelor.bhajan;

import android.content.Context;
import android.widget.TextView;

import com.midelor.bhajan.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Runs the app on the Device of the start; the player's state is static, so each test resets it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Device device;

    @Before
    public void setUp() {
        // The player and flags are static and outlive a test; if left set, one test's player would
        // carry into the next.
        MainActivity.mediaPlayer = null;
        MainActivity.isPause = false;
        MainActivity.isCallCome = false;
        MainActivity.isRepeat = false;
        device = new Device();
    }

    /** Launches the app and taps a bhajan on the home list. */
    protected void pick(int songView) {
        device.launchApp();
        // A second for the home screen to settle before the tap.
        device.run(Duration.ofSeconds(1));
        device.click(songView);
    }

    protected String text(int id) {
        return ((TextView) device.top().findViewById(id)).getText().toString();
    }

    protected String string(int id) {
        return device.app.getString(id);
    }

    protected String current() {
        return device.app.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).getString("currentlyplaying song", "");
    }

    protected boolean playing() {
        // Throws if nothing has been picked yet, because the player is still null then.
        return MainActivity.mediaPlayer.isPlaying();
    }
}
