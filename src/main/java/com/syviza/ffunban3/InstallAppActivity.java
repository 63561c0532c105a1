/*
 * Shows an offer screen with the cached coin balance in the toolbar and two links. Tapping the
 * demo text or the download image sends an ACTION_VIEW intent for a fixed external URL, and the
 * system chooses the app that opens it. Nothing here changes coins or makes a network request.
 */
package com.syviza.ffunban3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syviza.ffunban3.important.MyPreferences;

public class InstallAppActivity extends AppCompatActivity {

    Toolbar installtoolbar;
    TextView installusercoin;
    MyPreferences myPreferences;
    ImageView downloadbuttonimg;
    TextView demovideotxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_app);

        //toolbar
        installtoolbar=findViewById(R.id.mytoolbar);
        setSupportActionBar(installtoolbar);
        // Shows the back arrow in the toolbar. No onOptionsItemSelected is defined in this class.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //initialize vars
        myPreferences=new MyPreferences(InstallAppActivity.this);

        installusercoin=installtoolbar.findViewById(R.id.toolbarusercoin);
        // Shows the balance stored in MyPreferences, not a fresh server value.
        installusercoin.setText(myPreferences.getUserCoin());

        downloadbuttonimg=findViewById(R.id.downloadimg);

        demovideotxt=findViewById(R.id.demovideo);
        demovideotxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent demovideo = new Intent(Intent.ACTION_VIEW,Uri.parse("https://youtu.be/exampleVideo"));
                startActivity(demovideo);
            }
        });

        // The download image opens a fixed referral URL in whatever app handles it.
        downloadbuttonimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent installapp = new Intent(Intent.ACTION_VIEW,Uri.parse("https://winzo.onelink.me/example/referral"));
                startActivity(installapp);
            }
        });
    }
}
