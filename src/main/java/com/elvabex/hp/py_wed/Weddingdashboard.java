/*
 * Couple's home screen: four image views, each of which starts one screen of the couple's area
 * (events menu, love story, wedding code, profile). The screens share no state here, since each
 * reads what it needs from elsewhere. This activity never finishes itself, so Back from any of the
 * four returns here. The click order in CoupleTest relies on each click starting exactly one
 * activity.
 */
package com.elvabex.hp.py_wed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * The couple's home, opened by Login: their events, their love story, their wedding code and
 * their profile.
 */
public class Weddingdashboard extends AppCompatActivity {
    Context context;
    ImageView eventImage, storyImage, codeImage, profileImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_weddingdashboard);
        eventImage=(ImageView)findViewById(R.id.homeevents);
        storyImage=(ImageView)findViewById(R.id.homestory);
        codeImage=(ImageView)findViewById(R.id.homecode);
        profileImage=(ImageView)findViewById(R.id.homeprofile);
        // Set before the listeners are attached; the anonymous classes use this field rather than
        // the enclosing this.
        context=this;
        eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,Events_main.class);
                startActivity(intent);
            }
        });
        storyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,storymain.class);
                startActivity(intent);
            }
        });
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,wedding_code.class);
                startActivity(intent);
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,update_profile.class);
                startActivity(intent);
            }
        });
    }
}
