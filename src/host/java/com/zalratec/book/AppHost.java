/*
 * Drives the app through its screens under Robolectric, keeping its own stack of activities like a
 * back stack. It starts the launch intent's activity, then loops: it prints and renders the top
 * screen, then either starts the next activity the app asked for, or pops a finishing activity and
 * hands its result to the caller below. The run ends when the stack empties, after 20 screens, or
 * when the top screen neither starts anything nor finishes.
 */
package com.zalratec.book;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here (run by ./start, profile "start"): creates the application from the
 * manifest, launches its launcher activity and, like a device's activity manager, starts each
 * activity the app starts and delivers results back. For each screen it prints the visible texts
 * and saves a PNG under target/screens/. The server stand-in is started by ./start beforehand.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Deque<Activity> stack = new ArrayDeque<>();
        stack.push(start(launch));
        int shown = 0;
        // The cap of 20 screens bounds a run where screens keep starting one another.
        while (!stack.isEmpty() && shown < 20) {
            AppRun.settle(5000);
            Activity top = stack.peek();
            show(top, ++shown);
            // Takes the next intent recorded on the application's shadow. A non-null one is pushed
            // and shown on the next pass, so each screen is printed before its successor.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                stack.push(start(next));
                continue;
            }
            // The host sends no taps, so a top screen that neither starts nor finishes will not
            // change, and the run stops.
            if (!top.isFinishing()) {
                break;
            }
            stack.pop();
            ShadowActivity done = shadowOf(top);
            Activity caller = stack.peek();
            if (caller != null) {
                // The result is delivered only if the caller recorded a startActivityForResult
                // request, matched by that request's intent. A caller that used a plain
                // startActivity gets nothing.
                ShadowActivity.IntentForResult forResult = shadowOf(caller).peekNextStartedActivityForResult();
                if (forResult != null) {
                    shadowOf(caller).receiveResult(forResult.intent, done.getResultCode(), done.getResultIntent());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent, since the activity class is loaded from the component's class
        // name.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void show(Activity activity, int n) throws Exception {
        String name = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== screen " + n + ": " + name);
        System.out.println("   texts: " + AppRun.texts(decor));
        // EXACTLY specs force the decor view to a fixed 480x800 pixel frame, so layout and drawing
        // fill the whole bitmap whatever size the window reports.
        int w = 480, h = 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Screen 3 of SspPortraitActivity, for example, becomes
        // target/screens/03-SspPortraitActivity.png. The two-digit number keeps the files in
        // display order.
        File out = new File("target/screens/" + String.format("%02d-%s.png", n, name));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("   png: " + out.getPath());
    }
}
