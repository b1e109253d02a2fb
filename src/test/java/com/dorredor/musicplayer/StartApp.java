/*
 * Walks the app's start path: it gets the launcher intent, opens each activity it leads to, prints
 * the class and visible texts, saves a PNG of the window under target/screens, answers any prompt
 * with yes, and follows the next intent. The walk stops on a null or implicit intent or after step
 * 8. It fails if there is no launcher activity or an activity class cannot be loaded. Native
 * graphics mode makes drawing produce real pixels for the pictures.
 */
package com.dorredor.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command: runs the app as Android would, follows each screen it opens, prints and pictures it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Prints the song folder taken from AppHost.device().
        System.out.println("songs in " + AppHost.device());
        Intent intent = AppHost.launcher();
        if (intent == null) throw new AssertionError("the manifest names no launcher activity");
        // The folder is created before the loop because report() writes its pictures there.
        new File("target/screens").mkdirs();
        // The cap of eight steps ends the walk even if screens keep opening one another.
        for (int step = 1; intent != null && step <= 8; step++) {
            // An intent with no component names no activity in the app, so it is only printed and
            // the walk ends.
            if (intent.getComponent() == null) {
                System.out.println("the app asks Android for: " + intent);
                break;
            }
            String name = intent.getComponent().getClassName();
            try {
                // Loading the class first turns a missing activity into a readable failure instead
                // of an error deep inside open().
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(name + " is not in the build yet");
            }
            Activity activity = AppHost.open(intent);
            report(step, activity);
            // Answers any prompt on the screen with yes so that the walk can move on.
            AppHost.answerPrompt(activity, true);
            // The splash's folder scan runs on a background thread: give it time to hand over to the next screen.
            intent = activity.getClass().getSimpleName().equals("HomeScreen") ? AppHost.next(activity) : AppHost.awaitNext(activity);
        }
    }

    private static void report(int step, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The LinkedHashSet drops repeated texts and keeps them in first-seen order.
        Set<String> texts = new LinkedHashSet<>(AppHost.texts(root));
        System.out.println("SCREEN " + step + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("  texts: " + texts);
        // An unmeasured window has zero size, and Bitmap.createBitmap throws on a zero width or
        // height, so no picture is taken then.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example, step 3 on HomeScreen is saved as target/screens/3-HomeScreen.png.
            String file = "target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + file);
        }
    }
}
