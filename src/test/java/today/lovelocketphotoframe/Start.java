/*
 * Launches the app's launcher activity under Robolectric with native graphics and saves its window
 * to target/screen.png. main passes the frame argument to the test through the "frame" system
 * property, because JUnitCore runs the class on its own; open reads the property back, calls
 * launch and writes the picture.
 */
package today.lovelocketphotoframe;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;

/** The start: opens the launcher activity on frame args[0], if given, and saves its screen as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // An empty string marks no frame, since a property value can't be null.
        System.setProperty("frame", args.length > 0 ? args[0] : "");
        // halt ends the JVM with 1 if the test failed, else 0.
        Runtime.getRuntime().halt(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    /** Starts the app as a launcher does, with frame as the "data" extra unless it is null. */
    public static Activity launch(Integer frame) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (frame != null) {
            intent.putExtra("data", frame.intValue());
        }
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().visible().get();
    }

    @Test
    public void open() throws Exception {
        String frame = System.getProperty("frame");
        // An empty frame launches with no extra; text that isn't a number throws, failing the
        // test.
        View screen = launch(frame.isEmpty() ? null : Integer.valueOf(frame)).getWindow().getDecorView();
        File file = new File("target/screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality 100 is ignored.
        AppTest.shot(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println(file);
    }
}
