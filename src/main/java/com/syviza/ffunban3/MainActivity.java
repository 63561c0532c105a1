/*
 * Chooses between the registration form and HomeActivity at startup, and the only thing checked is
 * a saved username in MyPreferences. Submitting the form posts name and username as a JSON object
 * to ApiList.REGUSER on the Volley queue shared through MySingleton. A reply with status true
 * stores the returned userid, name, username and coins, then opens Home. A false status or any
 * Volley error only changes the status text, so the user can correct the form and submit again.
 */
package com.syviza.ffunban3;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

/** The launcher: a registered user goes straight Home, a new one registers first. */
public class MainActivity extends AppCompatActivity {

    MyPreferences myPreferences;
    RequestQueue requestQueue;
    EditText nameedt,usernameedt;
    Button registersubmitbtn;
    TextView registerstatustxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //initialize vars
        myPreferences = new MyPreferences(MainActivity.this);
        // Runs before setContentView, so a registered user never gets the layout and the queue and
        // view fields stay null; the return keeps the form from being wired on an activity that is
        // already finishing.
        if(myPreferences.getUserName() != null){
            openHome();
            return;
        }
        setContentView(R.layout.activity_main);
        requestQueue = MySingleton.getInstance(MainActivity.this).getRequestQueue();

        nameedt=findViewById(R.id.nameedt);
        usernameedt=findViewById(R.id.usernameedt);
        registersubmitbtn=findViewById(R.id.registersubmit);
        registerstatustxt=findViewById(R.id.registerstatus);

        registersubmitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only fully empty fields are refused here; a value made of spaces passes and is
                // sent as typed.
                if(nameedt.getText().toString().isEmpty() || usernameedt.getText().toString().isEmpty()){
                    registerstatustxt.setText("Enter your name and a username");
                    return;
                }
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("name",nameedt.getText().toString());
                params.put("username",usernameedt.getText().toString());
                // Volley delivers both callbacks on the main thread, which is why they can write
                // to the status text directly.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiList.REGUSER, new JSONObject(params), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("reguser","onResponse: "+response);
                        try {
                            // getString turns numeric fields into text, so a coins value of 0 is
                            // saved as the string "0"; a missing key throws JSONException.
                            if(response.getBoolean("status")){
                                myPreferences.setUserID(response.getString("userid"));
                                myPreferences.setName(response.getString("name"));
                                myPreferences.setUserName(response.getString("username"));
                                myPreferences.setUserCoins(response.getString("coins"));
                                openHome();
                            }else{
                                registerstatustxt.setText("Registration refused");
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached for any Volley failure, such as no connection, a timeout or an
                        // HTTP error status.
                        registerstatustxt.setText("Registration failed");
                    }
                });
                requestQueue.add(jsonObjectRequest);
            }
        });
    }

    /**
     * finish() takes this screen off the back stack, so Back from Home does not return to the
     * form.
     */
    private void openHome() {
        startActivity(new Intent(MainActivity.this, HomeActivity.class));
        finish();
    }
}
