/*
 * Launches the app from the launcher intent twice against one backend, so the first pass can show
 * first-launch screens and the second pass the later ones. Within a pass, each screen gets up to
 * about three seconds to start another, its visible texts are printed, and the started intent
 * becomes the next activity. When no screen follows, the last one is drawn into a PNG.
 */
package com.java.letao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The README's start command: Robolectric plays Android. It starts the backend replacement, launches
 * StartActivity as the launcher would, twice, follows the screens the app itself starts, prints each
 * with its visible texts and saves a PNG of each final screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the backend pick a free port; its origin is handed to the app through the
        // "letao.server" property.
        System.setProperty("letao.server", BackendServer.start(0).origin());
        for (int launch = 1; launch <= 2; launch++) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
            while (true) {
                Intent next = null;
                // Up to 150 rounds advance the looper 20 ms and also sleep 20 ms of real time, so
                // work from background threads can post back; that gives about 3 s of looper time.
                for (int i = 0; i < 150 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    Thread.sleep(20);
                    next = shadowOf(activity).getNextStartedActivity();
                }
                print(activity);
                // A screen that starts nothing within that window is the last one of this pass.
                if (next == null) {
                    break;
                }
                // The next activity class comes from the component name in the started intent.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            View root = activity.getWindow().getDecorView();
            // The decor view must already be laid out with a nonzero size; native graphics mode
            // draws real pixels into the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory has to exist, or the stream cannot be opened.
            String file = "target/launch" + launch + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file);
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(activity.getClass().getSimpleName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so only shown words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
