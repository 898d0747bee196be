/*
 * Shows the saved user id as a code in an editable field. On tap, it hands "This is my wedding
 * code: " plus the field's current text to any app that accepts a plain-text ACTION_SEND.
 */
package com.elvabex.hp.py_wed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class wedding_code extends AppCompatActivity {

    Button btn1;
    EditText codeField;
    SharedPreferences sh;
    String userid;
    Context c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_wedding_code);
        codeField=(EditText)findViewById(R.id.wedcode);
        btn1=(Button)findViewById(R.id.cnfm);
        c=this;
        sh=getSharedPreferences("data",MODE_PRIVATE);
        userid=sh.getString("userid","");
        // The field is pre-filled with the id from the "data" preferences and is empty if none is
        // saved. Edits change what gets shared.
        codeField.setText(userid);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code=codeField.getText().toString();
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                String text="This is my wedding code: "+code;
                i.putExtra(Intent.EXTRA_TEXT,text);
                i.setType("text/plain");
                startActivity(i);
            }
        });

    }
}
