/*
 * Lets the user submit an ID for redemption once the cached balance reaches 3500 coins. Pressing
 * submit first checks the balance in MyPreferences. If the balance is high enough, it posts the
 * username and the typed ID to the redeem endpoint. On a true status the screen shows success,
 * stores the coins the server returns, updates the toolbar and clears the field. A network error
 * shows a failure message, and a balance below the threshold shows the minimum message without
 * sending anything.
 */
package com.syviza.ffunban3;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemActivity extends AppCompatActivity {

    Toolbar redeemtoolbar;

    TextView redeemusercoin;
    MyPreferences myPreferences;
    /**
     * The shared queue from MySingleton, also used by the home and scratch card screens.
     */
    RequestQueue requestQueue;
    EditText suspendedffidedt;
    Button redeemsubmitbtn;
    TextView redeemstatustxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        //toolbar
        redeemtoolbar=findViewById(R.id.mytoolbar);
        setSupportActionBar(redeemtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        redeemusercoin=redeemtoolbar.findViewById(R.id.toolbarusercoin);

        //initialize vars
        requestQueue = MySingleton.getInstance(RedeemActivity.this).getRequestQueue();
        myPreferences=new MyPreferences(RedeemActivity.this);
        // Set once here. It changes again only when a successful redeem reply arrives.
        redeemusercoin.setText(myPreferences.getUserCoin());

        suspendedffidedt=findViewById(R.id.suspendedffidedt);
        redeemsubmitbtn=findViewById(R.id.redeemsubmit);
        redeemstatustxt=findViewById(R.id.redeemstatus);

        redeemsubmitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the locally cached balance parsed as an int. For example, "3499"
                // shows the minimum message and "3500" sends the request. A stored value that is
                // not a number makes parseInt throw.
                if(Integer.parseInt(myPreferences.getUserCoin()) >= 3500){
                    HashMap<String,String> params = new HashMap<String,String>();
                    params.put("username",myPreferences.getUserName());
                    // The ID is sent exactly as typed, with no check for an empty field.
                    params.put("ffuid",suspendedffidedt.getText().toString());
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiList.REDEEMREQUEST, new JSONObject(params), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("redeemrequest","onResponse: "+response);
                            try {
                                // A false status changes nothing on screen, so the status text
                                // keeps its earlier value.
                                if(response.getBoolean("status")){
                                    redeemstatustxt.setText("Submit Successful");
                                    // The new balance is taken from the server reply, not worked
                                    // out on the device.
                                    myPreferences.setUserCoins(response.getString("coins"));
                                    redeemusercoin.setText(myPreferences.getUserCoin());
                                    suspendedffidedt.setText("");
                                }
                            } catch (JSONException e) {
                                // A reply missing "status" or "coins" throws a JSONException,
                                // which is rethrown unchecked on the main thread.
                                throw new RuntimeException(e);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Covers network failures and error status codes. The cached balance
                            // and the typed ID are left as they were.
                            redeemstatustxt.setText("Submit Failed");
                        }
                    });

                    requestQueue.add(jsonObjectRequest);
                }else{
                    redeemstatustxt.setText("Earn Minimum 3500 coins");
                }
            }
        });
    }
}
