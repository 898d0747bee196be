/*
 * Gives a guest two ways into each of two places: the gallery picture and its label both open
 * Gallary, while the event picture and its label both open Events_main. All four listeners start
 * the target screen with a plain Intent from the context stored in onCreate.
 */
package com.elvabex.hp.py_wed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Guestdashboard extends AppCompatActivity {
    Context context;
    ImageView eventImage, galleryImage;
    TextView galleryText,eventText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_guestdashboard);
        galleryImage=(ImageView)findViewById(R.id.guestgallary);
        eventImage=(ImageView)findViewById(R.id.guestev);
        galleryText=(TextView)findViewById(R.id.guestwed);
        eventText=(TextView)findViewById(R.id.guestevn);
        context=this;
        galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,Gallary.class);
                startActivity(intent);
            }
        });
        // The label repeats the image's action so a tap on either the picture or its caption works
        // the same way.
        galleryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,Gallary.class);
                startActivity(intent);
            }
        });
        eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,Events_main.class);
                startActivity(intent);
            }
        });
        // Same target as eventImage, so both must be kept in step if the event screen changes.
        eventText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,Events_main.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the two image fields are cleared here; the text views and the stored context keep
        // their values until the activity object itself is released.
        eventImage=null;
        galleryImage=null;
    }
}
