package com.syviza.ffunban3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RedeemActivityTest extends AppTest {

    @Test
    public void fewerThan3500CoinsAreRefused() {
        preferences.setUserCoins("3499");
        RedeemActivity redeem = open(RedeemActivity.class);
        redeem.findViewById(R.id.redeemsubmit).performClick();
        assertEquals("Earn Minimum 3500 coins", text(redeem, R.id.redeemstatus));
    }
}
