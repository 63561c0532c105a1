/*
 * Takes a suspended ID for an unban request that needs at least 3000 coins, then shows a 24-hour
 * countdown to the result. The deadline is stored as an epoch-millisecond value in preferences and
 * read by both onCreate and the submit handler. On opening, a future deadline resumes the
 * countdown and a deadline that passed less than 24 hours ago shows the final message. A submit
 * needs the power card switched on and enough coins; a true status in the reply stores the
 * server's coin total, sets the deadline 24 hours after the tap and starts a new timer. onDestroy
 * cancels the last timer started.
 */
package com.syviza.ffunban3;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syviza.ffunban3.important.ApiList;
import com.syviza.ffunban3.important.MyPreferences;
import com.syviza.ffunban3.important.MySingleton;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbanidActivity extends AppCompatActivity {
    TextView unbanidusercoin,unbanstatustxt;
    Toolbar unbantoolbar;
    CardView powercv;
    Button unbansubmitbtn;
    /**
     * Toggled by tapping the power card; a submit is refused while it is false.
     */
    Boolean isPowerOn = false;
    EditText suspendedidedt;
    MyPreferences myPreferences;
    RequestQueue requestQueue;
    /**
     * Reset on every submit tap, so the response handler measures the 24 hours from the tap, not
     * from when the reply arrives.
     */
    Date d1;
    /**
     * Holds the last timer started so onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbanid);
        unbantoolbar = findViewById(R.id.mytoolbar);
        setSupportActionBar(unbantoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        unbanidusercoin = unbantoolbar.findViewById(R.id.toolbarusercoin);
        requestQueue = MySingleton.getInstance(this).getRequestQueue();
        myPreferences = new MyPreferences(this);
        unbanidusercoin.setText(myPreferences.getUserCoin());
        powercv = findViewById(R.id.powercard);
        suspendedidedt = findViewById(R.id.suspendedidedt);
        unbansubmitbtn = findViewById(R.id.unbansubmit);
        unbanstatustxt = findViewById(R.id.unbanstatus);
        d1 = new Date();

        // Zero means no request has been stored.
        if(myPreferences.getunbansecondTime() != 0){
            // The deadline is still ahead, so the countdown resumes with the remaining
            // milliseconds.
            if(myPreferences.getunbansecondTime() - d1.getTime() >= 0){

                long diff = myPreferences.getunbansecondTime() - d1.getTime();
                Log.d("unbantime", "2onClick: " + diff);
                countDownTimer= new CountDownTimer(diff,1000) {
                    @Override
                    public void onTick(long l) {
                        NumberFormat f = new DecimalFormat("00");
                        // Splits the remaining time into fields; e.g. l = 5,025,000 ms gives 1 h,
                        // 83 % 60 = 23 min and 5025 % 60 = 45 s, shown as "01:23:45".
                        long hour = (l / 3600000) % 24;
                        long min = (l / 60000) % 60;
                        long sec = (l / 1000) % 60;
                        Log.d("unbantime", "3onClick: " + f.format(sec));

                        // Update UI with the remaining time
                        unbanstatustxt.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));
                    }

                    @Override
                    public void onFinish() {
                        unbanstatustxt.setTextColor(getResources().getColor(R.color.green));
                        unbanstatustxt.setText("Your ID is permanent banned");
                    }
                }.start();
            }
        }
        Log.d("unbantime", d1.getTime()+ "5onCreate: "+myPreferences.getunbansecondTime());

        // True only within 24 hours after the deadline passed; with no request stored the deadline
        // is 0, the difference is the whole epoch time and the test fails.
        if(d1.getTime() - myPreferences.getunbansecondTime() > 0 && d1.getTime() - myPreferences.getunbansecondTime() < 24 * 60 * 60 * 1000){
            Log.d("unbantime", "6onCreate: "+(d1.getTime() - myPreferences.getunbansecondTime()));
            unbanstatustxt.setTextColor(getResources().getColor(R.color.green));
            unbanstatustxt.setText("Your ID is permanent banned");
        }

        unbansubmitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d1 = new Date();
                // A future deadline means a request is already pending, so nothing is sent.
                if(myPreferences.getunbansecondTime() != 0 && myPreferences.getunbansecondTime() - d1.getTime() > 0){
                    Toast.makeText(UnbanidActivity.this, "Your request is already submitted", Toast.LENGTH_SHORT).show();
                }else {
                    if (isPowerOn) {
                        // The stored coin text must parse as an integer; 3000 is the minimum
                        // needed to submit.
                        if (Integer.parseInt(myPreferences.getUserCoin()) >= 3000) {
                            Map<String, String> params = new HashMap<>();
                            params.put("username", myPreferences.getUserName());
                            params.put("suspendedid", suspendedidedt.getText().toString());
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                                    ApiList.UNBANREQUEST, new JSONObject(params), new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    Log.d("unbanrequest", "onResponse: " + response);

                                    try {
                                        // Only a true status changes anything; a false status
                                        // leaves the coins, the field and the timer as they were.
                                        if(response.getBoolean("status")){
                                            myPreferences.setUserCoins(response.getString("coins"));
                                            unbanidusercoin.setText(myPreferences.getUserCoin());
                                            suspendedidedt.setText("");
                                            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day after
                                            // the tap.
                                            long unbantime = d1.getTime() + 24 * 60 * 60 * 1000;
                                            Log.d("unbantime", "1onClick: " + unbantime);

                                            myPreferences.setunbansecondTime(unbantime);

                                            // Computed from the stored value, so the timer counts
                                            // down to the deadline that was saved.
                                            long diff = myPreferences.getunbansecondTime() - d1.getTime();
                                            countDownTimer = new CountDownTimer(diff, 1000) {
                                                @Override
                                                public void onTick(long l) {
                                                    NumberFormat f = new DecimalFormat("00");
                                                    long hour = (l / 3600000) % 24;
                                                    long min = (l / 60000) % 60;
                                                    long sec = (l / 1000) % 60;

                                                    // Update UI with the remaining time
                                                    unbanstatustxt.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));
                                                }

                                                @Override
                                                public void onFinish() {
                                                    Log.d("unbantime", "4onFinish: ");
                                                    unbanstatustxt.setTextColor(getResources().getColor(R.color.green));
                                                    unbanstatustxt.setText("Your ID is permanent banned");
                                                }
                                            }.start();
                                        }
                                    } catch (JSONException e) {
                                        // A reply missing status or coins stops the app with an
                                        // unchecked exception.
                                        throw new RuntimeException(e);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network or server errors only change the status text; no
                                    // coins or deadline are saved.
                                    unbanstatustxt.setText("Submit Failed");
                                }
                            });
                            requestQueue.add(jsonObjectRequest);
                        } else {
                            unbanstatustxt.setText("Please Earn Minimum 3000 coins");
                        }
                    } else {
                        Toast.makeText(UnbanidActivity.this, "Please Click on Power Button", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        powercv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state and tints the card green for on, red for off.
                if(isPowerOn == false){
                    isPowerOn = true;
                    powercv.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }else{
                    isPowerOn = false;
                    powercv.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no countdown was started while the screen was open.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}
