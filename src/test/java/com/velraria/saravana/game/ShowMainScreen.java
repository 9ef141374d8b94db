/*
 * Starts the manifest's launcher activity under Robolectric with native graphics and prints the
 * application class, launcher, title and window size. It then lists each visible view that has an
 * id, with its text and hint, and draws the window into a PNG. dump walks the view tree depth
 * first from the decor view.
 */
package com.velraria.saravana.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test (no Test suffix, so `mvn test` skips it): `mvn -q test -Dtest=ShowMainScreen` starts
 * the launcher activity of the manifest under Robolectric, as the phone would, prints its screen and saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMainScreen {

    @Test
    public void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolved from the manifest's intent rather than named, so this follows whichever
        // activity is marked as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is passed, so the activity starts with the same intent a phone launch
        // would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Application " + app.getClass().getName() + ", launcher " + launcher.getName()
                + ", title \"" + activity.getTitle() + "\", window " + decor.getWidth() + "x" + decor.getHeight());
        dump(decor);

        // Needs a laid-out window: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the process's working directory.
        File png = new File("target/screenshots/sign_in.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a positive id get a line, since their name comes from
        // getResourceEntryName; their children are walked either way.
        if (view.getId() != View.NO_ID && view.getId() > 0 && view.getResources() != null) {
            CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
            // A TextView adds its quoted text and, only when one is set, its hint, as in "  Email:
            // HandCricketEditText """.
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" + (hint == null ? "" : " hint \"" + hint + "\"") : "";
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
