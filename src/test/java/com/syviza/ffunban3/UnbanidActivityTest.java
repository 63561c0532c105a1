package com.syviza.ffunban3;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UnbanidActivityTest extends AppTest {

    @Test
    public void powerCardTogglesAndGuardsTheSubmit() {
        preferences.setUserCoins("2999");
        UnbanidActivity unban = open(UnbanidActivity.class);
        View power = unban.findViewById(R.id.powercard);
        View submit = unban.findViewById(R.id.unbansubmit);

        submit.performClick();
        assertEquals("Please Click on Power Button", ShadowToast.getTextOfLatestToast());

        power.performClick();
        assertEquals(unban.getResources().getColor(R.color.green), power.getBackgroundTintList().getDefaultColor());
        submit.performClick();
        assertEquals("Please Earn Minimum 3000 coins", text(unban, R.id.unbanstatus));

        power.performClick();
        assertEquals(unban.getResources().getColor(R.color.red), power.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void afterTheCountdownTheFinalStatusShows() {
        preferences.setunbansecondTime(System.currentTimeMillis() - 60 * 60 * 1000);
        UnbanidActivity unban = open(UnbanidActivity.class);
        assertEquals("Your ID is permanent banned", text(unban, R.id.unbanstatus));
    }
}
