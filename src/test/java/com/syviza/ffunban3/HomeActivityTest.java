/*
 * Exercises HomeActivity: each card and the redeem button start their screen, and onResume
 * replaces the saved coin count with the server's. The navigation drawer opens from the toolbar's
 * home button, and its items start ACTION_VIEW intents.
 */
package com.syviza.ffunban3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.syviza.ffunban3.important.ApiList;

import org.junit.Test;

public class HomeActivityTest extends AppTest {

    @Test
    public void cardsAndRedeemButtonOpenTheirScreensWithTheBubbleSound() {
        HomeActivity home = open(HomeActivity.class);
        // controls and screens are paired by index; getNextStartedActivity pops started intents in
        // order, so each check sees the one the last click made.
        int[] controls = {R.id.spinwheel, R.id.scratchcard, R.id.unbanid, R.id.installapp, R.id.home_redeem_btn};
        Class<?>[] screens = {SpinWheelActivity.class, ScratchcardActivity.class, UnbanidActivity.class,
                InstallAppActivity.class, RedeemActivity.class};
        for (int i = 0; i < controls.length; i++) {
            home.findViewById(controls[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(home.mp.isPlaying());
    }

    @Test
    public void resumeShowsTheServersCoinsAndTheDrawerHeaderTheUsername() throws Exception {
        String username = registered(40);
        // The saved 5 differs from the server's 40, so a 40 on screen can only come from the
        // server reply.
        preferences.setUserCoins("5");
        HomeActivity home = open(HomeActivity.class);
        assertEquals(username, text(home, R.id.headerprofile));
        // open already sent the request from onResume, before any listener could be attached, so
        // this polls the text instead of using awaitAnswer.
        waitFor(() -> text(home, R.id.toolbarusercoin).equals("40"));
        assertEquals("40", text(home, R.id.toolbarusercoin));
        assertEquals("40", preferences.getUserCoin());
    }

    @Test
    public void hamburgerOpensTheDrawerAndItsItemsOpenTheirLinks() {
        HomeActivity home = open(HomeActivity.class);
        DrawerLayout drawer = home.findViewById(R.id.main);
        // android.R.id.home is the id the toolbar's hamburger button reports.
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        Menu menu = ((NavigationView) home.findViewById(R.id.mynav)).getMenu();
        // Runs the item's selection handler as a tap would; this one also closes the drawer, which
        // needs settling again.
        menu.performIdentifierAction(R.id.privacypolicy, 0);
        settle(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(ApiList.PRIVACYPOLICY, policy.getDataString());

        menu.performIdentifierAction(R.id.buycoin, 0);
        Intent telegram = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/examplechannel", telegram.getDataString());
    }

    /** The drawer slides as the screen is drawn: draw it frame by frame until it rests. */
    private static void settle(HomeActivity home) {
        // Any off-screen canvas will do; 50 frames of 20 ms give the slide one second of looper
        // time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 50; frame++) {
            idle(20);
            home.getWindow().getDecorView().draw(canvas);
        }
    }
}
