/*
 * Lets a guest enter with a wedding code alone. When the code is not empty, a tap saves a login
 * flag and the code as "userid" in the "data" preferences, the same key Gallary later posts to the
 * server. It then opens Guestdashboard without closing this screen.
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

import java.util.Hashtable;

public class Guest extends AppCompatActivity {
    EditText emailField;
    EditText mobileField,codeField;
    Button loginButton;
    Context context;
    SharedPreferences preferences;
    Hashtable params = new Hashtable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_guest);
        emailField=(EditText)findViewById(R.id.email);
        mobileField=(EditText)findViewById(R.id.Guestmo);
        codeField=(EditText)findViewById(R.id.code);
        loginButton=(Button)findViewById(R.id.guestlogin);
        context=this;
        preferences=getSharedPreferences("data", Context.MODE_PRIVATE);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code=codeField.getText().toString();
                // Only an empty field is refused; spaces count as content, and the code is not
                // trimmed or checked against the server here.
                if (codeField.length()==0)
                {
                    codeField.setError("Please Enter wedding code");
                    codeField.requestFocus();
                    return;
                }

                // Clears any error left from an earlier empty attempt.
                codeField.setError(null);
                // The email and mobile fields are never read, so only the code ends up stored.
                SharedPreferences.Editor editor=preferences.edit();
                editor.putBoolean("login",true);
                editor.putString("userid",code);
                // commit writes synchronously, so the code is already saved when the next screens
                // read it.
                editor.commit();
                Intent intent=new Intent(context,Guestdashboard.class);
                startActivity(intent);

            }
        });
    }
}
