/*
 * Shows a wheel that spins to a randomly chosen sector, adds that sector's coin value to the
 * user's total and allows at most 20 spins per calendar day. onCreate compares the stored spin
 * date with today: a missing or different date is overwritten and the count reset to zero, while
 * the same date restores the stored count. A button tap plays the coin sound and starts the
 * rotation, and the animation's end listener records the spin, updates and saves the coins and
 * posts a coin transaction through the shared Volley queue. The isSpinning flag links the tap
 * handler and the end listener so only one spin runs at a time.
 */
package com.syviza.ffunban3;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syviza.ffunban3.important.ApiList;
import com.syviza.ffunban3.important.MyPreferences;
import com.syviza.ffunban3.important.MySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class SpinWheelActivity extends AppCompatActivity {
    Toolbar toolbar;
    Button startspinbtn;
    ImageView spinwheel;
    MediaPlayer mp;
    MyPreferences myPreferences;
    RequestQueue requestQueue;
    TextView s_coin,dspincount;
    /**
     * Coin amounts as strings, parsed when a spin ends; entry i belongs to the stop angle
     * sectorDegrees[i].
     */
    public static final String[] sectors = {"10", "8", "6", "5", "3", "2", "0","1"};
    /**
     * Extra degrees past the full turns at which the wheel stops for each sector, in the same
     * order as sectors.
     */
    public static final int[] sectorDegrees = {0,40,80,130,180,220,260,310};
    private static final Random random = new Random();
    private int sectorIndex = 0;
    /**
     * True from the tap that starts a spin until its animation ends; taps in between are ignored.
     */
    private boolean isSpinning = false;
    /**
     * Spins used today; the remaining quota shown on screen is 20 minus this.
     */
    int spincount = 0;
    int spinpoint = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_wheel);
        // Captured once, so every date comparison below uses the moment the screen opened,
        // formatted as yyyyMMdd in the device's default time zone.
        final Date d1 = new Date();
        toolbar = findViewById(R.id.spinnertoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mp = MediaPlayer.create(this, R.raw.coin);
        myPreferences = new MyPreferences(this);
        requestQueue = MySingleton.getInstance(this).getRequestQueue();
        s_coin = toolbar.findViewById(R.id.s_coin);
        s_coin.setText(myPreferences.getUserCoin());
        dspincount = findViewById(R.id.dspincount);
        startspinbtn = findViewById(R.id.startspinbtn);
        spinwheel = findViewById(R.id.spinnerwheel);


        //code for Date matching
        if(myPreferences.getSpinDate() == null){
            myPreferences.setSpinDate(new SimpleDateFormat("yyyyMMdd").format(d1));
            Log.d("mypref", "onCreate: "+myPreferences.getSpinDate());
            myPreferences.setSpinCount(String.valueOf(spincount));
            spincount = 0;
            dspincount.setText("Daily Spin:"+(20-spincount));
            Log.d("datecom", "onCreate: 1");
        }else if(myPreferences.getSpinDate().equals(new SimpleDateFormat("yyyyMMdd").format(d1))){
            spincount = Integer.parseInt(myPreferences.getSpinCount());
            dspincount.setText("Daily Spin:"+(20-spincount));
            Log.d("mypref", "onCreate: "+myPreferences.getSpinDate());
            Log.d("datecom", "onCreate: 2");
        }else{
            myPreferences.setSpinDate(new SimpleDateFormat("yyyyMMdd").format(d1));
            myPreferences.setSpinCount(String.valueOf(spincount));
            spincount = 0;
            dspincount.setText("Daily Spin:"+(20-spincount));
            Log.d("mypref", "onCreate: "+myPreferences.getSpinDate());
            Log.d("datecom", "onCreate: 3");
        }

        startspinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remaining spins reach zero after the 20th completed spin, e.g. spincount 20
                // gives 20 - 20 = 0 and only the toast is shown.
                if((20-spincount) != 0){
                    if (!isSpinning) {
                        mp.start();
                        spinwheel();
                        // Cleared again in onAnimationEnd, which also counts the spin.
                        isSpinning = true;
                    }
                }else{
                    Toast.makeText(SpinWheelActivity.this, "Your Daily Spin Quota Exhausted. Comeback Later", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void spinwheel() {
        // pick a random sector index
        sectorIndex = random.nextInt(sectors.length);
        Log.d("degree", "spinwheel: "+sectorIndex);

        // calculate end point to start spin animation
        RotateAnimation rotateAnimation = new RotateAnimation(0, sectorDegrees[sectorIndex] + 2880,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The rotation built above turns from 0 to 2880 degrees (eight full turns) plus the
        // sector's offset about the image centre, e.g. index 3 ends at 2880 + 130 = 3010 degrees.
        rotateAnimation.setDuration(3600);
        // Keeps the wheel at its final angle after the animation; the next spin starts again from
        // 0 degrees.
        rotateAnimation.setFillAfter(true);
        // Slows the wheel towards the end so it appears to coast to a stop.
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // sectorIndex still holds this spin's pick because no new spin can start while
                // isSpinning is true.
                Toast.makeText(SpinWheelActivity.this, "You have got " + sectors[sectorIndex], Toast.LENGTH_SHORT).show();
                isSpinning = false;
                spincount++;
                myPreferences.setSpinCount(String.valueOf(spincount));
                dspincount.setText("Daily Spin:"+(20-spincount));
                // The new total starts from the toolbar text, which must be an integer string;
                // e.g. "120" plus sector "8" gives 128.
                int point = Integer.parseInt(s_coin.getText().toString());
                point += Integer.parseInt(sectors[sectorIndex]);
                myPreferences.setUserCoins(String.valueOf(point));
                // The toolbar shows the value read back from preferences rather than the local
                // sum.
                s_coin.setText(myPreferences.getUserCoin());
                myPreferences.setSpinCount(String.valueOf(spincount));
                // Request body: the user, transaction type "c", the amount won and the new total.
                Map<String, String> params = new HashMap<>();
                params.put("username", myPreferences.getUserName());
                params.put("ttype", "c");
                params.put("tcoin", sectors[sectorIndex]);
                params.put("coins", String.valueOf(point));
                // The response is only logged and errors are ignored, so the local coins stay
                // updated even if the post fails.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                        ApiList.COINTRANSACTION, new JSONObject(params),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d("spinresult", "onResponse: " + response);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                // Uses the app-wide queue from MySingleton, so the request is sent after the
                // activity closes too.
                requestQueue.add(jsonObjectRequest);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        spinwheel.startAnimation(rotateAnimation);
    }

    /**
     * Divides the circle into equal slices, 360 / 8 = 45, and writes 45, 90, …, 360 into the
     * shared stop-angle array; the final array reference still allows its contents to change.
     */
    private void getDegreeforsectors()
    {
        int sectorDegree = 360 / sectors.length;
        for (int i = 0; i < sectors.length; i++)
            sectorDegrees[i] = (i + 1) * sectorDegree;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player created in onCreate.
        mp.release();
    }
}
