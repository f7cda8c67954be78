package com.midelor.bhajan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;

import com.midelor.bhajan.service.SongService;
import com.midelor.bhajan.widgets.BhajanWidget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's part that Robolectric leaves out, for the start and the tests: it decodes each
 * audio source (every placeholder track in res/raw lasts TRACK_MS), keeps the back stack of
 * activities, runs the services that the app starts and lists them as running, rings the phone,
 * and hosts the home-screen widget and the notification shade.
 */
public class Device {

    /** The length of each placeholder track in res/raw. */
    public static final int TRACK_MS = 12000;

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack, top last; each entry is a controller so lifecycles can be driven by hand.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Keyed by class name, in start order, with one instance per service as on a phone.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * -1 until widget() first places the widget.
     */
    private int widgetId = -1;
    /**
     * Made once at the first drawn window's size and reused after that.
     */
    private Canvas screen;

    public Device() {
        // Every source decodes as a TRACK_MS track with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // Frames come with the clock, as on a screen; by default each frame would move the clock on
        // itself, and the player's 10 ms refresh loop would then never let the looper go idle.
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the app from the launcher entry of its manifest. */
    public Activity launchApp() {
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return top();
    }

    public Activity top() {
        // Null before any launch, or once the last activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets the given time pass on the main looper, doing the system's part every 100 ms: among it,
     * the screen draws the top window, which moves on what scrolls as it draws, such as a drawer.
     */
    public void run(Duration time) {
        // Steps of 100 ms, so any time is rounded up to a full step: 50 ms runs 100 and 250 runs
        // 300.
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            system();
            View window = top() == null ? null : top().getWindow().getDecorView();
            // The width stays zero until the first layout pass, and a zero-size bitmap cannot be
            // created.
            if (window != null && window.getWidth() > 0) {
                if (screen == null) {
                    screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
                }
                window.draw(screen);
            }
        }
    }

    public void click(int id) {
        top().findViewById(id).performClick();
        // Each tap lets a second pass so its effects, and any screen it starts, settle.
        run(Duration.ofSeconds(1));
    }

    public void back() {
        top().onBackPressed();
        run(Duration.ofSeconds(1));
    }

    /** Sets the phone's call state, which the registered call-state listeners hear. */
    public void call(int state) {
        // Listeners are told of the new state, then a second passes so the app can react.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        run(Duration.ofSeconds(1));
    }

    /** The widget on the home screen, placed there at the first call. */
    public View widget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        if (widgetId < 0) {
            // Robolectric's createWidget runs the provider's onUpdate, so the widget shows its
            // text at once.
            widgetId = shadowOf(manager).createWidget(BhajanWidget.class, R.layout.bhajan_widget);
        }
        return shadowOf(manager).getViewFor(widgetId);
    }

    public Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(SongService.NOTIFICATION_ID);
    }

    public void tapNotification() throws Exception {
        // Sent as the shade would send it; the next run picks up the activity it starts.
        notification().contentIntent.send();
        run(Duration.ofSeconds(1));
    }

    private void system() {
        Intent intent;
        // Activities the app started since the last step are launched in order.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            launch(intent);
        }
        // Only the top is checked, so at most one finished activity is popped per 100 ms step.
        if (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
            // Order as on a phone: the finishing activity pauses, the one below restarts and
            // resumes, then the finished one stops and is destroyed.
            finished.pause();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
            finished.stop().destroy();
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            // A later start of the same service only delivers onStartCommand again.
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Device.<Service>componentClass(name), intent).create());
                // The running list is rebuilt from every service started so far, since none are
                // stopped here; isServiceRunning reads it.
                List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
                for (String service : services.keySet()) {
                    ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                    info.service = new ComponentName(app, service);
                    running.add(info);
                }
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
            }
            // No flags and a start id of 1 on every delivery.
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
    }

    private void launch(Intent intent) {
        String name = intent.getComponent().getClassName();
        // Whether the current top is resumed and so must pause before another activity is shown.
        boolean topResumed = !stack.isEmpty();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // Searches from the bottom, so the lowest entry of that class is the one cleared, with
            // everything above it.
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass().getName().equals(name)) {
                    // A standard activity under CLEAR_TOP is finished with all above it and made anew.
                    while (stack.size() > i) {
                        ActivityController<? extends Activity> cleared = stack.remove(stack.size() - 1);
                        // Only the first one removed was resumed; the ones under it are already
                        // stopped and are only destroyed.
                        if (topResumed) {
                            cleared.pause().stop();
                        }
                        cleared.destroy();
                        topResumed = false;
                    }
                    break;
                }
            }
        }
        // After a clear the resumed top is gone, so there is nothing below to pause.
        ActivityController<? extends Activity> below = topResumed ? stack.get(stack.size() - 1) : null;
        if (below != null) {
            below.pause();
        }
        // The new activity is set up before the one below stops, as on a phone, where stop follows
        // the new one's resume.
        stack.add(Robolectric.buildActivity(Device.<Activity>componentClass(name), intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> componentClass(String name) {
        try {
            // Unchecked: a class of the wrong type fails only where it is used.
            return (Class<T>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A component class that cannot be found means a broken setup, so it stops the run.
            throw new IllegalStateException(e);
        }
    }
}
