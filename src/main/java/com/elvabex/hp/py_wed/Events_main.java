/*
 * Shows a screen of six event pictures and opens a separate activity for each one when it is
 * tapped. The views are looked up once in onCreate, and each gets its own click listener that
 * starts the matching screen with a plain Intent and no extras. The screens it leads to are
 * wed_event, event_recep, event_cerem, event_dj, event_sangeet and event_mahendi.
 */
package com.elvabex.hp.py_wed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class Events_main extends AppCompatActivity {
    /**
     * Each image view must have a matching id in activity_events_main, or findViewById returns
     * null and setting its click listener fails in onCreate.
     */
    ImageView eventrecception,eventbanquate,eventparty,evntsangit,evntmahendi,evntweding;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_main);
        evntweding=(ImageView)findViewById(R.id.evntweding);
        eventrecception=(ImageView)findViewById(R.id.eventrecception);
        eventbanquate=(ImageView)findViewById(R.id.eventbanquate);
        eventparty=(ImageView)findViewById(R.id.eventparty);
        evntsangit=(ImageView)findViewById(R.id.evntsangit);
        evntmahendi=(ImageView)findViewById(R.id.evntmahendi);
        // The listeners below build their Intents from this field when tapped, so it must be set
        // before any tap can arrive, which is why it is assigned here in onCreate.
        context=this;
        evntweding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,wed_event.class);
                startActivity(intent);
                }
        });
        eventrecception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,event_recep.class);
                startActivity(intent);
            }
        });
        eventbanquate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banquet image opens event_cerem, not a banquet-named screen, so changing
                // this pairing changes which screen that picture leads to.
                Intent intent=new Intent(context,event_cerem.class);
                startActivity(intent);
            }
        });
        eventparty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The party image leads to event_dj, and the mahendi and sangeet images below each
                // map one to one onto their own screens.
                Intent intent=new Intent(context,event_dj.class);
                startActivity(intent);
            }
        });
        evntsangit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,event_sangeet.class);
                startActivity(intent);
            }
        });
        evntmahendi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,event_mahendi.class);
                startActivity(intent);
            }
        });
    }
}
