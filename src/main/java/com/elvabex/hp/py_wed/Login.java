/*
 * Takes the couple's email and password and sends them to the address in the login string
 * resource, on a background task. Each click puts both values into the shared params table, and
 * the task's doInBackground passes that table to Forgatepwd.post. When the JSON reply's msg is
 * "success", the login flag and the returned userid go into the "data" preferences. It then opens
 * Weddingdashboard and finishes, so Back does not return to the form. Any other reply shows a
 * toast and the user stays on the screen.
 */
package com.elvabex.hp.py_wed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The couple's login. A right email and password store the couple's userid, which is also their
 * wedding code, and open the couple's home.
 */
public class Login extends AppCompatActivity {
    EditText emailField, passwordField;
    Button button;
    TextView forgotText;
    Context context;
    SharedPreferences preferences;

    /**
     * Kept for the activity's lifetime and reused on each click; the same two keys are
     * overwritten, so a later attempt never sends stale values.
     */
    Hashtable params=new Hashtable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        emailField=(EditText)findViewById(R.id.email);
        passwordField=(EditText)findViewById(R.id.password);
        button=(Button)findViewById(R.id.login);
        forgotText=(TextView)findViewById(R.id.forgot);
        context=this;
        // The "data" file is the same one the tests read and that the other screens fill through
        // storeUserid, so the "userid" key is shared app-wide.
        preferences=getSharedPreferences("data", Context.MODE_PRIVATE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed; the password is sent exactly as typed, so leading or
                // trailing spaces count.
                params.put("email",emailField.getText().toString().trim());
                params.put("password",passwordField.getText().toString());
                String url=getResources().getString(R.string.login);
                // A new task per click, since an AsyncTask instance can run only once; rapid
                // clicks start parallel requests against the same params table.
                new JSONParse().execute(url);
            }
        });
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, Forgatepwd.class);
                startActivity(intent);
            }
        });
    }
    class JSONParse extends AsyncTask<String,Integer,String> {
        /**
         * Built when the task is constructed, on the UI thread during the click; context is
         * already set because onCreate ran first.
         */
        ProgressDialog progressDialog=new ProgressDialog(context);
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String msg) {
            // Dismissed before parsing, so the dialog closes on every outcome; the tests'
            // waitForTask watches for exactly this.
            progressDialog.dismiss();
            try {
                // A null reply (post threw and doInBackground returned null), non-JSON text or a
                // missing "msg" or "userid" key all throw here and end in the "Failed" toast.
                JSONObject jsonObject=new JSONObject(msg);
                if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putBoolean("login",true);
                    editor.putString("userid",jsonObject.getString("userid"));
                    // commit() writes synchronously, so the userid is in place before
                    // Weddingdashboard or any screen it opens reads it.
                    editor.commit();
                    Intent intent=new Intent(context, Weddingdashboard.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(context,"Invalid email or password",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context,"Failed",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String result=null;
            try {
                result=Forgatepwd.post(strings[0],params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
