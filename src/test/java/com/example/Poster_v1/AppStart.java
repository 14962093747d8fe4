/*
 * Asks the package manager for this package's launcher activity, builds it with Robolectric and
 * advances the main looper so delayed splash work runs. It then walks the decor view's tree,
 * printing each visible view that has an app resource id, and draws the same tree into a bitmap
 * that is saved as PNG.
 */
package com.example.Poster_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the app under Robolectric the way a phone's launcher does, lets the splash
 * run out, prints what the start screen shows and writes it to target/start-screen.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName yields Class<?>, which is why the unchecked cast is needed.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Moves the paused main looper's clock 14 seconds ahead and runs whatever falls due, so
        // the splash's delayed steps finish without real waiting.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);

        System.out.println("Started " + launcher.getSimpleName() + "; the screen shows:");
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        // The bitmap takes the decor view's laid-out size; the class's qualifiers give a 720×1280
        // px screen, at 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view returns before its children are visited, so its whole subtree
        // is left out.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Only ids in the app's 0x7f package range are printed, since getResourceEntryName has no
        // entry name for other ids. Children print at the same indent, so the output is a flat
        // list.
        if (view.getId() != View.NO_ID && view.getId() < 0x7f7fffff && view.getId() > 0x7f000000) {
            String line = indent + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")";
            if (view instanceof TextView)
                line += ": \"" + ((TextView) view).getText() + "\"";
            System.out.println(line);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
