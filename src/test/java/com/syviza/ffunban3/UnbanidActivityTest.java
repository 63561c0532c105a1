/*
 * Tests UnbanidActivity: the power card toggles between red and green and must be on before a
 * submit, which needs 3000 coins. A submit the server accepts charges them and starts a 24-hour
 * countdown kept in preferences, so a reopened screen resumes it and refuses a second submit. A
 * failed request saves no countdown, and a countdown already over shows the final status.
 */
package com.syviza.ffunban3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.syviza.ffunban3.important.ApiList;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UnbanidActivityTest extends AppTest {

    @Test
    public void powerCardTogglesAndGuardsTheSubmit() {
        // One below the 3000 minimum.
        preferences.setUserCoins("2999");
        UnbanidActivity unban = open(UnbanidActivity.class);
        View power = unban.findViewById(R.id.powercard);
        View submit = unban.findViewById(R.id.unbansubmit);

        submit.performClick();
        assertEquals("Please Click on Power Button", ShadowToast.getTextOfLatestToast());

        power.performClick();
        // The tint's default color is compared with the color resource itself.
        assertEquals(unban.getResources().getColor(R.color.green), power.getBackgroundTintList().getDefaultColor());
        submit.performClick();
        assertEquals("Please Earn Minimum 3000 coins", text(unban, R.id.unbanstatus));

        power.performClick();
        assertEquals(unban.getResources().getColor(R.color.red), power.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void submitSpendsTheCoinsAndStartsA24HourCountdownThatSurvivesReopening() throws Exception {
        String username = registered(3200);
        UnbanidActivity unban = open(UnbanidActivity.class);
        ((EditText) unban.findViewById(R.id.suspendedidedt)).setText("987");
        unban.findViewById(R.id.powercard).performClick();
        awaitAnswer(ApiList.UNBANREQUEST, () -> unban.findViewById(R.id.unbansubmit).performClick());
        // 3200 less 3000 leaves 200.
        assertEquals("200", text(unban, R.id.toolbarusercoin));
        assertEquals("200", preferences.getUserCoin());
        assertEquals(200, serverCoins(username));
        idle(1000);
        // One second after starting, a 24-hour countdown reads 23:59 and some seconds.
        assertTrue(text(unban, R.id.unbanstatus).startsWith("23:59:"));

        // A new instance can only show the countdown from what was saved in preferences.
        UnbanidActivity reopened = open(UnbanidActivity.class);
        idle(1000);
        assertTrue(text(reopened, R.id.unbanstatus).startsWith("23:59:"));
        reopened.findViewById(R.id.powercard).performClick();
        reopened.findViewById(R.id.unbansubmit).performClick();
        assertEquals("Your request is already submitted", ShadowToast.getTextOfLatestToast());
        // The second submit was refused locally, so the server balance is still 200.
        assertEquals(200, serverCoins(username));
    }

    @Test
    public void aSubmitThatNeverReachesTheServerLocksNothing() throws Exception {
        registered(3200);
        UnbanidActivity unban = open(UnbanidActivity.class);
        unban.findViewById(R.id.powercard).performClick();
        ProxySelector direct = ProxySelector.getDefault();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            // Closing the socket frees the port, so connecting to it is refused.
            closedPort = socket.getLocalPort();
        }
        // Every request now goes through a proxy that isn't there, so it fails as if offline.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), closedPort)));
        try {
            // Volley's default stack goes through HttpURLConnection, which uses the default
            // ProxySelector. The refused connection still raises REQUEST_FINISHED, so the wait
            // ends, and finally restores the JVM-wide selector for later tests.
            awaitAnswer(ApiList.UNBANREQUEST, () -> unban.findViewById(R.id.unbansubmit).performClick());
        } finally {
            ProxySelector.setDefault(direct);
        }
        idle(1000);
        // 0 means no countdown was saved; the cast picks assertEquals(long, long).
        assertEquals(0, (long) preferences.getunbansecondTime());
        assertEquals("Submit Failed", text(unban, R.id.unbanstatus));
    }

    @Test
    public void afterTheCountdownTheFinalStatusShows() {
        // A saved time an hour in the past counts as a countdown that has ended.
        preferences.setunbansecondTime(System.currentTimeMillis() - 60 * 60 * 1000);
        UnbanidActivity unban = open(UnbanidActivity.class);
        assertEquals("Your ID is permanent banned", text(unban, R.id.unbanstatus));
    }
}
