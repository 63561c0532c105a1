/*
 * Tests SpinWheelActivity: a spin posts its prize to the server and adds it to the saved and shown
 * coins. A day allows twenty spins, counted from a saved date and count.
 */
package com.syviza.ffunban3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syviza.ffunban3.important.ApiList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpinWheelActivityTest extends AppTest {

    @Test
    public void spinAddsTheSectorsCoinsHereAndOnTheServer() throws Exception {
        String username = registered(100);
        SpinWheelActivity spin = open(SpinWheelActivity.class);
        awaitAnswer(ApiList.COINTRANSACTION, () -> {
            spin.findViewById(R.id.startspinbtn).performClick();
            assertTrue(spin.mp.isPlaying());
            idle(4000);
        });
        // The prize is taken from the toast text; the user started with 100.
        int won = Integer.parseInt(ShadowToast.getTextOfLatestToast().replace("You have got ", ""));
        assertEquals(String.valueOf(100 + won), text(spin, R.id.s_coin));
        assertEquals(String.valueOf(100 + won), preferences.getUserCoin());
        // The label shows spins left, 20 minus the 1 used, while preferences keep the number used.
        assertEquals("Daily Spin:19", text(spin, R.id.dspincount));
        assertEquals("1", preferences.getSpinCount());
        assertEquals(100 + won, serverCoins(username));
    }

    @Test
    public void twentySpinsADayUntilTheDayChanges() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        preferences.setUserCoins("100");
        preferences.setSpinDate(day.format(new Date()));
        preferences.setSpinCount("20");
        SpinWheelActivity spin = open(SpinWheelActivity.class);
        // Twenty used today leaves none.
        assertEquals("Daily Spin:0", text(spin, R.id.dspincount));
        spin.findViewById(R.id.startspinbtn).performClick();
        assertFalse(spin.mp.isPlaying());
        assertEquals("Your Daily Spin Quota Exhausted. Comeback Later", ShadowToast.getTextOfLatestToast());

        // A date 24 h back is yesterday, so reopening resets the used count to 0 and shows all 20.
        preferences.setSpinDate(day.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)));
        assertEquals("Daily Spin:20", text(open(SpinWheelActivity.class), R.id.dspincount));
        assertEquals("0", preferences.getSpinCount());
    }
}
