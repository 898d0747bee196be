/*
 * Entry screen with two paths: the wedding image and its label both open Login, and the guest
 * image and its label both open Guest. No handler calls finish, so this screen stays beneath them
 * and is shown again on Back. Back pressed here asks for confirmation before closing.
 */
package com.elvabex.hp.py_wed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class frontlogin extends AppCompatActivity {

    Context context;
    ImageView weddingImage, guestImage;
    TextView weddingText,guestText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_frontlogin);
        weddingImage=(ImageView)findViewById(R.id.imgwed);
        guestImage=(ImageView)findViewById(R.id.imgguest);
        weddingText=(TextView)findViewById(R.id.wed);
        guestText=(TextView)findViewById(R.id.guest);
        context=this;
        weddingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nav = new Intent(context,Login.class);
                startActivity(nav);
            }
        });
        weddingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nav = new Intent(context,Login.class);
                startActivity(nav);
            }
        });
        guestImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nav = new Intent(context,Guest.class);
                startActivity(nav);
            }
        });
        guestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nav = new Intent(context,Guest.class);
                startActivity(nav);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // No has a null listener, so it only dismisses the dialog and the screen stays open.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish closes only this activity; other activities already in the task
                        // are left as they are.
                        finish();
                    }
                }).setNegativeButton("No", null).show();
    }
}
