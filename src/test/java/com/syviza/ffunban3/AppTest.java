package com.syviza.ffunban3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.syviza.ffunban3.important.MyPreferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Runs the app's screens under Robolectric, its host here. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    MyPreferences preferences;

    @Before
    public void setUpHost() {
        // Robolectric's media player plays only data sources it has been told about.
        for (int sound : new int[] {R.raw.bubble, R.raw.coin}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.syviza.ffunban3/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        preferences = new MyPreferences(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
