/*
 * Base class for the screen tests: the static block makes sure a backend server is named before
 * any test runs, and that server keeps its users for the whole run. Tests seed a user directly on
 * the server with registered, drive a screen through open and clicks, then call awaitAnswer or
 * waitFor. Those two pump the paused main looper so that Volley replies posted there reach the
 * activity before the assertions.
 */
package com.syviza.ffunban3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendStub;

import com.android.volley.RequestQueue;
import com.syviza.ffunban3.important.ApiList;
import com.syviza.ffunban3.important.MyPreferences;
import com.syviza.ffunban3.important.MySingleton;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app's screens under Robolectric, its host here, against the backend stand-in: the one
 * that -Dffunban3.backend names, or else one started here on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        if (System.getProperty("ffunban3.backend") == null) {
            try {
                System.setProperty("ffunban3.backend", "http://127.0.0.1:" + BackendStub.start(0).getAddress().getPort());
            } catch (IOException e) {
                // A static initializer cannot throw a checked exception, so a failed bind stops
                // the class from loading and every test fails.
                throw new UncheckedIOException(e);
            }
        }
    }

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
        // Robolectric's main looper is paused and runs posted tasks only when told to here;
        // idle(0) runs just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Registers a new user with this many coins at the backend, and saves it as the app's user. */
    String registered(int coins) throws Exception {
        // nanoTime keeps the name unique, because the server keeps every user from earlier tests.
        String username = "user" + System.nanoTime();
        post(ApiList.REGUSER, "{\"name\":\"Tester\",\"username\":\"" + username + "\"}");
        // New users start at 0 coins, so this credit sets the balance: registered(40) leaves 40 on
        // the server and in preferences.
        post(ApiList.COINTRANSACTION, "{\"username\":\"" + username + "\",\"ttype\":\"c\",\"tcoin\":\"" + coins + "\"}");
        preferences.setUserName(username);
        preferences.setUserCoins(String.valueOf(coins));
        return username;
    }

    static int serverCoins(String username) throws Exception {
        return post(ApiList.GETUSERCOIN, "{\"username\":\"" + username + "\"}").optInt("coins");
    }

    private static JSONObject post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Does what makes the app post to {@code url}, then runs the main looper until the answer is handled. */
    static void awaitAnswer(String url, Runnable send) throws InterruptedException {
        RequestQueue queue = MySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        AtomicBoolean answered = new AtomicBoolean();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            // Volley raises REQUEST_FINISHED on the main thread right after delivering the
            // response or error, so once this is set the app's callback has run; a failed request
            // ends the wait too.
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().equals(url)) {
                answered.set(true);
            }
        };
        queue.addRequestEventListener(listener);
        send.run();
        waitFor(answered::get);
        queue.removeRequestEventListener(listener);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s, and running out of time is not a failure here;
        // the sleep gives Volley's threads time and idle(0) runs what they posted.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
    }
}
