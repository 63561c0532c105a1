/*
 * Checks that InstallAppActivity shows the saved coin count without waiting on the server, and
 * that its download image and demo video each start an ACTION_VIEW intent for a fixed link.
 */
package com.syviza.ffunban3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class InstallAppActivityTest extends AppTest {

    @Test
    public void showsTheCoinsAndOpensBothLinks() {
        preferences.setUserCoins("42");
        InstallAppActivity install = open(InstallAppActivity.class);
        assertEquals("42", text(install, R.id.toolbarusercoin));

        // Each click's intent is popped right after it, so the two links are checked one at a
        // time.
        install.findViewById(R.id.downloadimg).performClick();
        Intent download = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://winzo.onelink.me/example/referral", download.getDataString());

        install.findViewById(R.id.demovideo).performClick();
        assertEquals("https://youtu.be/exampleVideo", shadowOf(install).getNextStartedActivity().getDataString());
    }
}
