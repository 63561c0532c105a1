package com.syviza.ffunban3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

public class NavigateUpTest extends AppTest {

    /**
     * Robolectric leaves the framework's navigateUpTo undone, so this checks what the app gives it:
     * an up arrow in the toolbar and Home as the parent screen.
     */
    @Test
    public void everyScreenButHomeShowsAnUpArrowToHome() {
        preferences.setUserCoins("0");
        Class<?>[] screens = {SpinWheelActivity.class, ScratchcardActivity.class, RedeemActivity.class,
                UnbanidActivity.class, InstallAppActivity.class};
        for (Class<?> screen : screens) {
            AppCompatActivity activity = open(screen.asSubclass(AppCompatActivity.class));
            Toolbar toolbar = (Toolbar) activity.findViewById(screen == SpinWheelActivity.class
                    || screen == ScratchcardActivity.class ? R.id.spinnertoolbar : R.id.mytoolbar);
            assertNotNull(screen.getName(), toolbar.getNavigationIcon());
            assertEquals(HomeActivity.class.getName(),
                    activity.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }
}
