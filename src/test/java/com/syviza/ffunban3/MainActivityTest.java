/*
 * Runs MainActivity from a fresh install through registration to Home and a first spin. Also
 * checks that a saved username skips the form and that an empty field sends nothing.
 */
package com.syviza.ffunban3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.syviza.ffunban3.important.ApiList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void aFreshInstallRegistersLandsOnHomeAndCanSpin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syviza.ffunban3");
        // Proves the manifest's launcher intent names MainActivity, then starts it with that same
        // intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity start = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        String username = "newuser" + System.nanoTime();
        ((EditText) start.findViewById(R.id.nameedt)).setText("New User");
        ((EditText) start.findViewById(R.id.usernameedt)).setText(username);
        awaitAnswer(ApiList.REGUSER, () -> start.findViewById(R.id.registersubmit).performClick());
        assertTrue(start.isFinishing());
        assertEquals("New User", preferences.getName());
        // The server starts users at 0 coins, and the app saves the number as the string "0".
        assertEquals("0", preferences.getUserCoin());

        // Home is built from the intent MainActivity started, as the system would do.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals(username, text(home, R.id.headerprofile));
        assertEquals("0", text(home, R.id.toolbarusercoin));

        SpinWheelActivity spin = open(SpinWheelActivity.class);
        awaitAnswer(ApiList.COINTRANSACTION, () -> {
            spin.findViewById(R.id.startspinbtn).performClick();
            // Four seconds of looper time let the spin finish and send its coin request while
            // awaitAnswer's listener is still attached.
            idle(4000);
        });
        String won = ShadowToast.getTextOfLatestToast().replace("You have got ", "");
        assertEquals(won, text(spin, R.id.s_coin));
        // The amount is read back from the toast; the new user had 0 coins, so the server balance
        // must equal it.
        assertEquals(Integer.parseInt(won), serverCoins(username));
    }

    @Test
    public void aRegisteredUserSkipsTheForm() {
        preferences.setUserName("someone");
        MainActivity start = open(MainActivity.class);
        assertTrue(start.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyUsernameSavesNothing() {
        MainActivity start = open(MainActivity.class);
        ((EditText) start.findViewById(R.id.nameedt)).setText("New User");
        // The check returns before any request, so there is nothing to wait for and the
        // preferences stay empty.
        start.findViewById(R.id.registersubmit).performClick();
        assertEquals("Enter your name and a username", text(start, R.id.registerstatus));
        assertNull(preferences.getUserName());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
