/*
 * Tests ScratchcardActivity: a card scratched partway is not yet counted, and scratching the rest
 * counts it once and credits its value here and on the server. Ten cards already used today hide
 * the card.
 */
package com.syviza.ffunban3;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cooltechworks.views.ScratchTextView;
import com.syviza.ffunban3.important.ApiList;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScratchcardActivityTest extends AppTest {

    @Test
    public void scratchingTheCardOpenRevealsItCountsItOnceAndCreditsItsValue() throws Exception {
        String username = registered(100);
        ScratchcardActivity scratch = open(ScratchcardActivity.class);
        ScratchTextView card = scratch.findViewById(R.id.myscratchtextview);
        // The card's text holds its prize, read before scratching; 0 means a loss.
        int value = Integer.parseInt(card.getText().toString());

        // Three rows of ten are not enough to reveal the card, so the count is still 0.
        scratchRows(card, 0, 3);
        assertEquals("Daily Scratch: 0/10", text(scratch, R.id.dscratchcount));
        Runnable rest = () -> scratchRows(card, 3, 10);
        // A zero prize is expected to post no coin request, so waiting for one would only run out
        // the 5 s limit.
        if (value == 0) {
            rest.run();
        } else {
            awaitAnswer(ApiList.COINTRANSACTION, rest);
        }
        // Scratching the whole card again must not count it twice; with a value of 25 every
        // balance below reads 125.
        scratchRows(card, 0, 10);
        assertEquals("Daily Scratch: 1/10", text(scratch, R.id.dscratchcount));
        assertEquals("1", preferences.getScratchCount());
        assertEquals(String.valueOf(100 + value), text(scratch, R.id.scratch_coin));
        assertEquals(String.valueOf(100 + value), preferences.getUserCoin());
        assertEquals(100 + value, serverCoins(username));
        assertEquals(value == 0 ? "Better Luck Next Time" : "You have won " + value, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tenCardsADay() {
        // Today's date in yyyyMMdd form makes the saved count of 10 apply to today.
        preferences.setScratchDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        preferences.setScratchCount("10");
        ScratchcardActivity scratch = open(ScratchcardActivity.class);
        assertEquals(View.INVISIBLE, scratch.findViewById(R.id.myscratchtextview).getVisibility());
        assertEquals("Your Daily Scratch Quota Exhausted. Comeback Later", ShadowToast.getTextOfLatestToast());
    }

    /** Drags a finger across the card, left to right along each row from first to last - 1. */
    static void scratchRows(View card, int first, int last) {
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, first * card.getHeight() / 10f, 0));
        for (int row = first; row < last; row++) {
            // Middle of the row: for a card 500 px high, row 3 gives y = 3.5 * 50 = 175.
            float y = (row + 0.5f) * card.getHeight() / 10;
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, card.getWidth() - 1, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, card.getWidth() - 1, 0, 0));
    }
}
