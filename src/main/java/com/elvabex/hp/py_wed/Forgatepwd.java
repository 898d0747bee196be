/*
 * Asks a server to mail a user their password. A tap checks the typed email against a pattern and
 * stores it in the shared params table. It then runs JSONParse, which posts that table as a
 * URL-encoded form to the forgotpassword address from resources and reads the reply on a
 * background thread. Back on the UI thread, a JSON reply whose "msg" is "success" sends the user
 * to Login and closes this screen. getPostParamString and readStream do the form encoding and
 * reply reading, and post repeats the same request steps synchronously for a caller already off
 * the UI thread.
 */
package com.elvabex.hp.py_wed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONObject;

public class Forgatepwd extends AppCompatActivity {
    EditText emailField;
    Button button;
    String semail;
    Context context;

    /**
     * Filled by the click handler and read by doInBackground, so the "email" key must be put
     * before the task is executed; a second tap overwrites the same key rather than adding one.
     */
    Hashtable params=new Hashtable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_forgatepwd);
        emailField=(EditText)findViewById(R.id.email);
        button=(Button)findViewById(R.id.frgpwd);
        context=this;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                semail=emailField.getText().toString().trim();
                if (!semail.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"))
                {
                    Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                    emailField.setError("Please Valid Email ID");
                    return;
                }
                params.put("email",semail);
                String url=getResources().getString(R.string.forgotpassword);
                new JSONParse().execute(url);
            }
        });
    }
    class JSONParse extends AsyncTask<String,Integer,String> {
        /**
         * Built when the task object is created on the UI thread, so it uses the activity context
         * set in onCreate; onPreExecute shows it and onPostExecute always dismisses it first.
         */
        ProgressDialog progressDialog=new ProgressDialog(context);
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String msg) {

            progressDialog.dismiss();
            try {
                // msg is null when the status was not 200 or the request threw, and parsing it
                // then throws, so every failed request ends in the "Failed" toast below.
                JSONObject jsonObject=new JSONObject(msg);
                String res=jsonObject.getString("msg");
                // Any other "msg" value, such as an error text from the server, only closes the
                // dialog and leaves the user on this screen with no message.
                if (res.equalsIgnoreCase("success")) {
                    Toast.makeText(context,"Password will send on your mail id",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(context, Login.class);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {

                // Also reached when the reply is not JSON or has no "msg" key.
                Toast.makeText(context,"Failed",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection httpURLConnection = null;
            String result=null;
            try {
                URL ul=new URL(strings[0]);
                httpURLConnection= (HttpURLConnection) ul.openConnection();
                // Output must be enabled and the fixed length set before getOutputStream is
                // called, since both settings are fixed once the body starts to stream.
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                String postData=getPostParamString(params);
                // The length is counted in bytes of the already URL-encoded text, which is all
                // ASCII, so it matches what the PrintWriter writes.
                httpURLConnection.setFixedLengthStreamingMode(postData.getBytes().length);
                PrintWriter outputStream=new PrintWriter(httpURLConnection.getOutputStream());
                outputStream.print(postData);
                // Closing the writer flushes the form body; without it the server would wait for
                // bytes that never arrive.
                outputStream.close();

                httpURLConnection.connect();
                int responcecode=httpURLConnection.getResponseCode();
                // Any status other than 200 leaves result null, which onPostExecute treats as a
                // failure.
                if(responcecode==HttpURLConnection.HTTP_OK)
                    result=readStream(httpURLConnection.getInputStream());
            } catch (final Exception e) {
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the exception's text itself, such as a connection error, instead
                        // of a fixed message.
                        Toast.makeText(context, ""+e, Toast.LENGTH_SHORT).show();
                    }
                });
            }


            return result;
        }
    }
    static String getPostParamString(Hashtable<String, String> params) throws IOException {
        if (params.size() == 0)
        {
            return "";
        }
        StringBuffer postParamBuffer = new StringBuffer();
        Enumeration<String> keys = params.keys();
        while (keys.hasMoreElements())
        {
            //...... convert his HashTable values into send to String format ----"userid="+number+"&password="+password
            postParamBuffer.append(postParamBuffer.length() == 0 ? "" : "&");
            String key =keys.nextElement(); //Retrieves the next value in this enumeration or iteration.
            postParamBuffer.append(key)
                    .append("=")
                    .append(URLEncoder.encode(params.get(key), "UTF-8"));
        }
        return postParamBuffer.toString();
    }

    /** Posts params as a form to address and returns the reply's text, or null when the status is not 200. */
    static String post(String address, Hashtable<String, String> params) throws IOException {
        // The body is encoded first so its exact byte length can be given to the connection before
        // streaming.
        String postData=getPostParamString(params);
        HttpURLConnection httpURLConnection=(HttpURLConnection)new URL(address).openConnection();
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setFixedLengthStreamingMode(postData.getBytes().length);
        PrintWriter outputStream=new PrintWriter(httpURLConnection.getOutputStream());
        outputStream.print(postData);
        outputStream.close();
        // getResponseCode itself opens the connection and sends the request, so no explicit
        // connect call is needed here.
        if(httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
            return readStream(httpURLConnection.getInputStream());
        return null;
    }

    // convert inputstream to string
    public static String readStream(InputStream is) {

        // Lines are joined with their line breaks removed, so a reply of "a" then "b" on two lines
        // becomes "ab"; this is harmless for JSON but changes text that relies on newlines. Bytes
        // are decoded with the platform default charset.
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String read = br.readLine();

            while (read != null) {
                sb.append(read);
                read = br.readLine();
            }
        } catch (IOException e1) {
            // A read error is only printed, and whatever was read so far is still returned, so a
            // cut-off reply reaches the caller as partial text.
            e1.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

}
