/*
 * Runs one scripted session and reports it. main passes the arguments to the JUnit test through a
 * system property and turns the test result into the exit code. start builds a Device, launches
 * the app, lets it settle for two seconds and then takes the steps in order. A step that is
 * neither a keyword nor a call state goes to tap, which looks the name up first as a resource id
 * and then as visible text. After every step, print reports the top activity, its texts, any
 * toast, the notification and the widget text.
 */
package com.midelor.bhajan;

import android.app.Activity;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone does, with Robolectric as the host: the launcher activity of the
 * manifest, then each step given (comma-separated) as a user would take it. A step is the id name
 * or the shown text of a view to tap, "back", "wait:SECONDS", "ring", "offhook" or "idle" (the
 * phone's call state), "widget" (tap the home-screen widget) or "notification" (tap it). After
 * each step it prints the screen's visible texts, the notification and the widget; at the end it
 * writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // The test runs in Robolectric's sandbox, in a class loader of its own: the steps go by a
        // system property.
        System.setProperty("steps", String.join(",", args));
        // JUnitCore uses the class's @RunWith runner, so the Robolectric sandbox is set up even
        // when started from a plain main.
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Any failure gives exit code 1, including a step that matches nothing on screen, so a
        // calling script can check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Device device = new Device();
        device.widget();
        device.launchApp();
        device.run(Duration.ofSeconds(2));
        print(device, "start");
        // With no property set, the default "" splits into one empty string, which the isEmpty
        // check skips; "back, ,wait:3" gives "back", an empty step and "wait:3" after trimming.
        for (String step : System.getProperty("steps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            } else if (step.equals("back")) {
                device.back();
            } else if (step.startsWith("wait:")) {
                // For "wait:3", substring(5) is "3", so the device runs three seconds; a value
                // that is not a number throws NumberFormatException and fails the test.
                device.run(Duration.ofSeconds(Long.parseLong(step.substring(5))));
            } else if (step.equals("ring") || step.equals("offhook") || step.equals("idle")) {
                device.call(step.equals("ring") ? TelephonyManager.CALL_STATE_RINGING
                        : step.equals("offhook") ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE);
            } else if (step.equals("widget")) {
                device.widget().findViewById(R.id.appwidget_text).performClick();
                device.run(Duration.ofSeconds(1));
            } else if (step.equals("notification")) {
                device.tapNotification();
            } else {
                tap(device, step);
            }
            print(device, step);
        }
        Activity top = device.top();
        // When top is null, which print reports as the app having closed, no screenshot is taken.
        if (top != null) {
            View screen = top.getWindow().getDecorView();
            // The size comes from the last layout pass; a zero width or height makes createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws
            // FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/screen.png");
        }
    }

    private static void tap(Device device, String step) {
        View root = device.top().getWindow().getDecorView();
        // getIdentifier returns 0 when the package has no id of that name, so the step is then
        // matched as visible text.
        int id = device.app.getResources().getIdentifier(step, "id", device.app.getPackageName());
        View view = id != 0 ? root.findViewById(id) : find(root, step);
        if (view == null) {
            throw new IllegalArgumentException("Nothing to tap on this screen: " + step);
        }
        // A direct child of a list or grid is tapped with performItemClick so that the
        // AdapterView's item listener fires; a view nested deeper inside a row gets a plain
        // performClick.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // One second of running lets posted work and any newly started activity settle before
        // print reads the screen.
        device.run(Duration.ofSeconds(1));
    }

    private static View find(View view, String text) {
        // The match is on the exact whole text of a shown view, and the search is depth first, so
        // the first match in child order wins.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(Device device, String step) {
        Activity top = device.top();
        System.out.println("== " + step + ": " + (top == null ? "the app has closed" : top.getClass().getSimpleName()));
        if (top != null) {
            texts(top.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            // Resetting stops the same toast from being printed again after the next step.
            ShadowToast.reset();
        }
        Notification notification = device.notification();
        if (notification != null) {
            System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " - " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("  widget: " + ((TextView) device.widget().findViewById(R.id.appwidget_text)).getText());
    }

    private static void texts(View view) {
        // isShown is false for every view under a hidden parent, so a hidden subtree is skipped as
        // a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
