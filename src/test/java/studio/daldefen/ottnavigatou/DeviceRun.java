/*
 * Single test that launches an activity chosen by system properties, lets it run, and dumps what
 * is on screen. It builds the launch intent, adding typed extras parsed from start.extras, and
 * then builds the activity with Robolectric. It runs the main looper for start.seconds in steps
 * that advance both the looper clock and real time. It then prints the visible view tree of each
 * visible window and draws the windows, ordered by type, into one screen-sized bitmap saved as
 * target/screen.png. The private print method does the recursive view listing.
 */
package studio.daldefen.ottnavigatou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (left out of the normal test run, see pom.xml): the application, then the
 * manifest's launcher activity or -Dstart.activity with -Dstart.extras=name=value,... (int when numeric,
 * boolean for true/false, else string; name:string=value keeps a string); runs the main looper for
 * -Dstart.seconds, prints the views on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a TV device with the store installed (its billing service is the stand-in of stubs/, unpaid)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", application = StoreApplication.class)
public class DeviceRun {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // An empty property means the package's own launcher activity is used.
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Falls back to the TV (leanback) launcher intent when the package has no normal
            // launcher intent.
            if (intent == null) intent = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            // A leading dot is completed with the package name, so ".PlayerActivity" becomes the
            // package name followed by ".PlayerActivity".
            if (name.startsWith(".")) name = app.getPackageName() + name;
            intent = new Intent(Intent.ACTION_MAIN).setClassName(app, name);
        }
        // Entries are comma-separated. An entry without '=' is skipped, including the single empty
        // entry an unset property produces.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq < 0) continue;
            String key = extra.substring(0, eq).trim(), value = extra.substring(eq + 1).trim();
            // ":string" is seven characters long, so "id:string=42" puts the string "42" under
            // "id".
            if (key.endsWith(":string")) intent.putExtra(key.substring(0, key.length() - 7), value);
            else if (value.matches("-?\\d{1,9}")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        System.out.println("activity: " + name + " " + intent.getExtras());
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Seconds may be fractional. With 0.25 the limit is 250 ms, and the loop runs at t = 0,
        // 100 and 200, three steps or 300 ms.
        long millis = (long) (Double.parseDouble(System.getProperty("start.seconds", "5")) * 1000);
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Sleeping real time as well gives background threads time to finish, while the looper
            // runs what they post.
            Thread.sleep(100);
        }
        // Runs anything still due after the timed loop, so the dump sees its effects.
        shadowOf(Looper.getMainLooper()).idle();

        if (activity.isFinishing()) System.out.println("activity finishing");
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        Bitmap screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are sorted by ascending window type, so the loop below draws lower types first
        // and later ones on top.
        windows.sort(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        for (View root : windows) { // bottom to top
            if (root.getVisibility() != View.VISIBLE) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            System.out.println("window: " + lp.getTitle());
            print(root, "  ");
            // Dims everything already drawn with black at the window's dim amount; for example,
            // 0.6 gives alpha 153.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            Rect at = new Rect();
            // Gravity.apply places the window's width and height inside the screen rectangle,
            // offset by lp.x and lp.y, and writes the result to at.
            Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, at);
            // save and restore keep each window's translation from shifting the windows drawn
            // after it.
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File("target", "screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath() + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }

    private static void print(View view, String indent) {
        String cls = view.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the fully qualified name is printed for
        // them.
        StringBuilder line = new StringBuilder(indent).append(cls.isEmpty() ? view.getClass().getName() : cls);
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // ids that are not resources, such as generated ones; those are printed in hex.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Invisible and gone children are skipped along with their whole subtrees.
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
