/*
 * Runs one scratch card per visit, with a limit of 10 reveals per calendar day. onCreate picks a
 * random prize from scratchvalues, shows it under the scratch layer, and compares the stored date
 * with today to either restore or reset the daily count. Below 10, a reveal listener raises and
 * saves the count. For a nonzero prize it also adds the prize to the toolbar balance, stores that
 * total and posts a coin transaction. At 10 or more, no listener is attached and the card is
 * hidden.
 */
package com.syviza.ffunban3;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cooltechworks.views.ScratchTextView;
import com.syviza.ffunban3.important.ApiList;
import com.syviza.ffunban3.important.MyPreferences;
import com.syviza.ffunban3.important.MySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class ScratchcardActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView scratch_coin,dscratchcount;
    /**
     * The number of reveals today. onCreate loads it from MyPreferences or resets it to zero.
     */
    int scratchcount = 0;
    ScratchTextView scratchTextView;
    /**
     * A single static Random shared by all instances of this screen.
     */
    private static final Random random = new Random();
    /**
     * Prizes are decimal strings, parsed when a reveal happens, and "0" means no prize. Each of
     * the 12 entries is equally likely, so each value, including "0", comes up 1 time in 12.
     */
    public static final String[] scratchvalues = {
            "9",
            "8",
            "6",
            "5",
            "3",
            "20",
            "0",
            "10",
            "15",
            "25",
            "30",
            "40"
    };
    MyPreferences myPreferences;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratchcard);
        toolbar=findViewById(R.id.spinnertoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        myPreferences = new MyPreferences(ScratchcardActivity.this);

        requestQueue= MySingleton.getInstance(this).getRequestQueue();

        scratch_coin=toolbar.findViewById(R.id.scratch_coin);
        scratch_coin.setText(myPreferences.getUserCoin());

        dscratchcount = findViewById(R.id.dscratchcount);
        scratchTextView = findViewById(R.id.myscratchtextview);

        //get random value from array
        final int sval = random.nextInt(scratchvalues.length);

        //set the random value into scratch text view
        scratchTextView.setText(scratchvalues[sval]);

        // Today is turned into an eight-digit year-month-day string and compared as text with the
        // stored date.
        Date d1 = new Date();

        // There are three cases: no date stored yet, the same day as stored, or a different day.
        // In the first and third cases the count is reset to 0 and today is stored.
        if(myPreferences.getScratchDate() == null){
            myPreferences.setScratchDate(new SimpleDateFormat("yyyyMMdd").format(d1));
            Log.d("mypref", "onCreate: "+myPreferences.getScratchDate());
            myPreferences.setScratchCount(String.valueOf(0));
            scratchcount = 0;
            Log.d("datecom", "onCreate: 1");
        }else if(myPreferences.getScratchDate().equals(new SimpleDateFormat("yyyyMMdd").format(d1))){
            // Restores today's count. A stored count that is not a number makes parseInt throw.
            scratchcount = Integer.parseInt(myPreferences.getScratchCount());
            Log.d("mypref", "onCreate: "+myPreferences.getScratchDate());
            Log.d("datecom", "onCreate: 2");
        }else{
            myPreferences.setScratchDate(new SimpleDateFormat("yyyyMMdd").format(d1));
            myPreferences.setScratchCount(String.valueOf(0));
            scratchcount = 0;
            Log.d("mypref", "onCreate: "+myPreferences.getScratchDate());
            Log.d("datecom", "onCreate: 3");
        }

        dscratchcount.setText("Daily Scratch: "+scratchcount+"/10");

        // The limit is checked only when the screen is created. Reopening the screen is how the
        // next card is drawn.
        if(scratchcount < 10){
            //what happen when get scratch
            scratchTextView.setRevealListener(new ScratchTextView.IRevealListener() {
                @Override
                public void onRevealed(ScratchTextView tv) {
                    // The count is saved before the prize is checked, so a "0" card still uses up
                    // one of the day's 10 reveals.
                    scratchcount++;
                    myPreferences.setScratchCount(String.valueOf(scratchcount));
                    dscratchcount.setText("Daily Scratch: "+scratchcount+"/10");
                    if(Integer.parseInt(scratchvalues[sval]) == 0){
                        Toast.makeText(ScratchcardActivity.this, "Better Luck Next Time", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ScratchcardActivity.this, "You have won "+scratchvalues[sval], Toast.LENGTH_SHORT).show();

                        // The new total starts from the toolbar text, which holds the stored
                        // balance. For example, "120" plus a prize of "15" gives 135. That total
                        // is saved, and the request sends tcoin 15 and coins 135.
                        int point = Integer.parseInt(scratch_coin.getText().toString());
                        point += Integer.parseInt(scratchvalues[sval]);
                        myPreferences.setUserCoins(String.valueOf(point));
                        scratch_coin.setText(myPreferences.getUserCoin());

                        HashMap<String,String> params = new HashMap<String,String>();
                        params.put("username",myPreferences.getUserName());
                        // These three fields are sent as shown and read only by the server.
                        params.put("ttype","c");
                        params.put("tcoin",scratchvalues[sval]);
                        params.put("coins",String.valueOf(point));

                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiList.COINTRANSACTION, new JSONObject(params), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The reply is only logged. The local balance has already been
                                // updated, whatever the server answers.
                                Log.d("spinresult","onResponse: "+response);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });

                        requestQueue.add(jsonObjectRequest);
                    }
                }

                @Override
                public void onRevealPercentChangedListener(ScratchTextView stv, float percent) {

                }
            });
        }else{
            // With the quota used up, the card is made invisible and no reveal listener is set.
            Toast.makeText(this, "Your Daily Scratch Quota Exhausted. Comeback Later", Toast.LENGTH_SHORT).show();
            scratchTextView.setVisibility(View.INVISIBLE);
        }
    }
}
