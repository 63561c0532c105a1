/*
 * Shows the main menu: a toolbar with the stored coin balance, a navigation drawer, and cards and
 * a button that each play a short sound and open another screen. onCreate wires the views and
 * listeners once. Each time the activity resumes, getusercoins posts the username to the coin
 * endpoint. When the reply's status is true, it stores the returned coins in MyPreferences and
 * updates the toolbar. The single MediaPlayer made in onCreate is shared by every click listener
 * and released in onDestroy.
 */
package com.syviza.ffunban3;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.syviza.ffunban3.important.ApiList;
import com.syviza.ffunban3.important.MyPreferences;
import com.syviza.ffunban3.important.MySingleton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    /**
     * Holds the username and the cached coin balance. The toolbar and drawer header read from it,
     * and getusercoins writes the server's balance back into it.
     */
    MyPreferences myPreferences;
    CardView spinwheelcv,scratchcardcv,unbanidcv;
    CardView installappcv;
    ImageView spinwheelimg,scratchcardimg;

    /**
     * Taken from MySingleton, so this screen's requests go through the same queue the other
     * activities use.
     */
    RequestQueue requestQueue;

    Button hredeembtn;

    Toolbar toolbar;
    TextView toolbarusercoin;

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    NavigationView navigationView;
    /**
     * A single player reused by all five click listeners. It is created in onCreate and released
     * in onDestroy.
     */
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        //initialize vars
        requestQueue = MySingleton.getInstance(HomeActivity.this).getRequestQueue();
        myPreferences = new MyPreferences(HomeActivity.this);

        //toolbar
        toolbar = findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);
        toolbarusercoin = toolbar.findViewById(R.id.toolbarusercoin);
        // Shows the cached balance at once. getusercoins replaces it after the server replies.
        toolbarusercoin.setText(myPreferences.getUserCoin());

        //navigation
        drawerLayout = findViewById(R.id.main);
        navigationView = findViewById(R.id.mynav);
        // The app name string is passed for both the open and the close drawer descriptions.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,R.string.app_name,R.string.app_name);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState matches the toolbar indicator to the drawer's current state. The listener
        // added above keeps it in step as the drawer moves.
        actionBarDrawerToggle.syncState();
        // Shows the home button. onOptionsItemSelected hands that button to the toggle, which
        // opens or closes the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //cardviews
        spinwheelcv = findViewById(R.id.spinwheel);
        scratchcardcv = findViewById(R.id.scratchcard);
        unbanidcv = findViewById(R.id.unbanid);
        scratchcardimg=findViewById(R.id.scratchcardimg);
        spinwheelimg=findViewById(R.id.spinwheelimg);
        hredeembtn=findViewById(R.id.home_redeem_btn);
        installappcv=findViewById(R.id.installapp);


        Glide.with(this).load(R.drawable.fire).centerCrop().into(scratchcardimg);
        Glide.with(this).load(R.drawable.fire).centerCrop().into(spinwheelimg);
        // create returns a player that is already prepared, so the listeners can call start()
        // directly.
        mp = MediaPlayer.create(this, R.raw.bubble);
        //navigation
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Only two item ids are handled. Any other item falls through and still returns
                // true, so the selection counts as handled.
                switch (item.getItemId()){
                    case R.id.buycoin:
                        // ACTION_VIEW with a link lets the system pick an app to open it. The
                        // drawer is closed after launching.
                        Intent telegram = new Intent(Intent.ACTION_VIEW,Uri.parse("https://t.me/examplechannel"));
                        startActivity(telegram);
                        drawerLayout.close();
                        break;
                    case R.id.privacypolicy:
                        // In this branch the drawer is closed before the viewer starts, the
                        // reverse of the case above.
                        drawerLayout.close();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(ApiList.PRIVACYPOLICY));
                        startActivity(i);
                        break;
                }
                return true;
            }
        });

        spinwheelcv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every card and the redeem button follow the same two steps: play the shared
                // sound, then open the target screen.
                mp.start();
                Intent intent = new Intent(HomeActivity.this,SpinWheelActivity.class);
                startActivity(intent);
            }
        });

        scratchcardcv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                Intent intent = new Intent(HomeActivity.this,ScratchcardActivity.class);
                startActivity(intent);
            }
        });

        unbanidcv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                Intent intent = new Intent(HomeActivity.this,UnbanidActivity.class);
                startActivity(intent);
            }
        });

        hredeembtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                Intent intent = new Intent(HomeActivity.this,RedeemActivity.class);
                startActivity(intent);
            }
        });

        installappcv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                Intent intent = new Intent(HomeActivity.this, InstallAppActivity.class);
                startActivity(intent);
            }
        });

        //navigationheader
        TextView headerprofile = navigationView.getHeaderView(0).findViewById(R.id.headerprofile);
        headerprofile.setText(myPreferences.getUserName());
    }

    /**
     * onPostResume runs after every resume, including the first. The balance is therefore
     * re-fetched whenever the user comes back from a screen that may have changed it.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        getusercoins();
    }


    /**
     * Builds a JSON body holding only the username and posts it through the shared queue. The
     * reply is handled on the main thread, so the toolbar can be updated directly.
     */
    private void getusercoins() {
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("username",myPreferences.getUserName());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiList.GETUSERCOIN, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getusercoin","onResponse: "+response);
                try {
                    // A false status leaves the stored balance and the toolbar unchanged. A
                    // missing "status" or "coins" key throws a JSONException, which is rethrown
                    // unchecked.
                    if(response.getBoolean("status")){
                        myPreferences.setUserCoins(response.getString("coins"));
                        toolbarusercoin.setText(myPreferences.getUserCoin());
                    }else{
                        Log.d("getusercoin","onResponse: ");
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {
            // Network and server errors are ignored, so the cached balance stays on screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //    basic toolbar setup code
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toggle consumes the home button. Every other item goes to the superclass.
        if(actionBarDrawerToggle.onOptionsItemSelected(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources once the screen is gone.
        mp.release();
    }
}
