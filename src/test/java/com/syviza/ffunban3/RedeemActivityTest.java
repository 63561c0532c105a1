/*
 * Tests RedeemActivity's 3500-coin minimum. The saved count is checked before any request, and the
 * server charges 3500, which the screen then shows. A refusal from the server leaves the screen as
 * it was.
 */
package com.syviza.ffunban3;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.syviza.ffunban3.important.ApiList;

import org.junit.Test;

public class RedeemActivityTest extends AppTest {

    @Test
    public void fewerThan3500CoinsAreRefused() {
        // One below the minimum, so the screen refuses without posting.
        preferences.setUserCoins("3499");
        RedeemActivity redeem = open(RedeemActivity.class);
        redeem.findViewById(R.id.redeemsubmit).performClick();
        assertEquals("Earn Minimum 3500 coins", text(redeem, R.id.redeemstatus));
    }

    @Test
    public void theServerTakes3500CoinsForTheTypedId() throws Exception {
        String username = registered(4000);
        RedeemActivity redeem = submit("12345");
        assertEquals("Submit Successful", text(redeem, R.id.redeemstatus));
        // 4000 less 3500 leaves 500.
        assertEquals("500", text(redeem, R.id.toolbarusercoin));
        assertEquals("", text(redeem, R.id.suspendedffidedt));
        assertEquals(500, serverCoins(username));
    }

    @Test
    public void aRefusalFromTheServerChangesNothing() throws Exception {
        registered(100);
        // The saved 4000 passes the local check, so the request reaches the server, which knows
        // only 100 and refuses.
        preferences.setUserCoins("4000");
        RedeemActivity redeem = submit("12345");
        assertEquals("", text(redeem, R.id.redeemstatus));
        assertEquals("4000", text(redeem, R.id.toolbarusercoin));
        assertEquals("12345", text(redeem, R.id.suspendedffidedt));
    }

    private static RedeemActivity submit(String id) throws InterruptedException {
        RedeemActivity redeem = open(RedeemActivity.class);
        ((EditText) redeem.findViewById(R.id.suspendedffidedt)).setText(id);
        awaitAnswer(ApiList.REDEEMREQUEST, () -> redeem.findViewById(R.id.redeemsubmit).performClick());
        return redeem;
    }
}
