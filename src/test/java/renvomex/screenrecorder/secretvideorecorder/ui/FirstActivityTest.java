/*
 * Follows the launch path. FirstActivity starts MainPagerActivity and finishes itself. The main
 * activity is then built from that recorded intent, and its tab row is checked for three tabs with
 * custom text views. Finally its whole window is drawn into a PNG under target/, which needs the
 * native graphics mode to produce real pixels.
 */
package renvomex.screenrecorder.secretvideorecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import renvomex.screenrecorder.secretvideorecorder.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstActivityTest {
    /** The app's start: the launcher opens the main screen, whose picture lands in target/. */
    @Test
    public void launchOpensMainScreenWithThreeTabs() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The shadow only records the intent; nothing is launched until the next line builds the
        // activity from it.
        Intent next = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class, next).setup().get();
        // Runs posted work so the tab row is filled before the tabs are counted.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        String[] labels = {"Video", "Image", "Setting"};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }

        View screen = main.getWindow().getDecorView();
        // setup() has laid out the decor view, so its size is the window size; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target directory.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
