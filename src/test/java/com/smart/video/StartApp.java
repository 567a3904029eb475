/*
 * Launch tool written as a test. Before the test, the replacement server starts on a free port and
 * its URL is set as the "api.domain" system property. The test picks the launcher intent or a
 * named activity and adds string extras. It then builds and sets up that activity and runs the
 * main looper for three seconds. Finally it prints the visible texts and the view tree to standard
 * output and draws the decor view into a PNG file.
 */
package com.smart.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ReplacementServer;

/**
 * README's start command: creates the Application from the manifest, launches MainActivity
 * through the launcher intent (or the activity and extras given with -Dstart.activity and
 * -Dstart.extras=key=value,...), runs the main looper, prints the visible texts and the view
 * tree, and writes a PNG of the screen (-Dstart.png, default target/screen.png). The app talks to
 * the replacement server (stubs/server), started first on a free port of 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; the property is set before the test builds
        // any activity.
        System.setProperty("api.domain", ReplacementServer.start(0).url());
    }

    @Test
    public void start() throws Exception {
        // An empty value, the default, selects the launcher intent.
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        }
        // Splits the property on commas, and each pair at its first '='. For example, "a=1,b=x=y"
        // gives a="1" and b="x=y". A value may hold '=' but not ','. Pieces with no '=' or a
        // leading '=' are skipped, the single empty piece of an unset property included. Every
        // extra is a string.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Three seconds of looper time lets posted work and server answers be handled before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " ==");
        System.out.println("-- visible texts --");
        printTexts(root);
        System.out.println("-- view tree --");
        printTree(root, "");

        // Falls back to 1080 by 1920 when the decor view was not laid out to a size.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative paths resolve against the working directory; PNG is lossless, so the quality of
        // 100 has no effect.
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree, so texts inside a hidden
        // parent are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank fields do not add empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTree(View view, String indent) {
        // Only positive ids are looked up by entry name; views without an id print none.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // TextViews show their text quoted even when it is empty, which marks buttons and fields
        // in the tree.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Marks both invisible and gone views; unlike printTexts, the tree also lists hidden
        // subtrees.
        String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hidden);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
