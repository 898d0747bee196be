/*
 * Shows one picture: it reads the index "id" from the launching intent, appends Imageadpter.image
 * at that index to the appurl string and loads the result into SingleView with Picasso.
 */
package com.elvabex.hp.py_wed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class showimage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__image);
        Intent i=getIntent();
        Bundle img=i.getExtras();
        // getInt returns 0 when the extra is absent.
        int id=img.getInt("id");
        new Imageadpter(this);
        ImageView imgview=(ImageView)findViewById(R.id.SingleView);


        String ImageUrl= getResources().getString(R.string.appurl)+Imageadpter.image[id];
        // The icon is shown while loading, and defaultimg if loading fails.
        Picasso.with(this).load(ImageUrl).placeholder(R.drawable.icon).error(R.drawable.defaultimg).into(imgview);
    }
}
