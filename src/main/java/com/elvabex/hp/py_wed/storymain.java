/*
 * Shows and saves a couple's story form of nine text fields covering the first meeting, first
 * date, proposal, memories and engagement. On creation it posts the stored user id to the getstory
 * endpoint through JSONParse1; if the server returns a record, every field is filled and the
 * submit button is hidden. Submit copies the fields into the shared Hashtable cv and posts it with
 * JSONParse, and on success the activity relaunches itself so the saved story is reloaded. The
 * three date fields open a Datepick dialog, and the static status value tells that dialog which
 * field to write into.
 */
package com.elvabex.hp.py_wed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class storymain extends AppCompatActivity {
    Context c;
    SharedPreferences sh;
    String userid;
    Button btn1;
    /**
     * Form parameters shared by both network tasks. onCreate puts userid first, so the initial
     * load posts only userid, while submit adds the nine story keys to this same table.
     */
    Hashtable cv = new Hashtable();
    /**
     * Static so the static Datepick fragment can write the chosen date into them; they refer to
     * the views of the most recently created instance.
     */
    static EditText firstTimeDateField,firstDateField,engagementDateField;
    EditText firstTimePlaceField,firstPlaceField,proposeDetailField,memoriesDetailField,engagementPlaceField,engagementDetailField;
    /**
     * Selects the target of the next picked date: 1 is the first-time date, 2 the first date, 3
     * the engagement date.
     */
    static int status=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_storymain);
        firstTimeDateField = (EditText) findViewById(R.id.firsttimedate);
        firstTimePlaceField=(EditText)findViewById(R.id.firsttimeplace);
        firstDateField = (EditText) findViewById(R.id.firstdate);
        firstPlaceField=(EditText)findViewById(R.id.firstplace);
        proposeDetailField=(EditText)findViewById(R.id.proposedetail);
        memoriesDetailField=(EditText)findViewById(R.id.memoriesdetail);
        engagementDateField=(EditText)findViewById(R.id.engedgedate);
        engagementPlaceField=(EditText)findViewById(R.id.engedgeplace);
        engagementDetailField=(EditText)findViewById(R.id.engedgedetail);
        btn1=(Button)findViewById(R.id.submit);
        // Must be set before either task is constructed, because each task creates its
        // ProgressDialog from c as a field initializer.
        c=this;

        sh=getSharedPreferences("data",MODE_PRIVATE);
        // Empty when no user id was stored, and in that case submit does nothing.
        userid=sh.getString("userid","");
        cv.put("userid",userid);

        //for getting stories
        String a=getResources().getString(R.string.getstory);
        // Runs before any user input, so cv holds only userid when this request is built.
        JSONParse1 j1=new JSONParse1();
        j1.execute(a);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firsttimedate,firsttimeplace,firstdate,firstplace,proposedetail,memoriesdetail,engedgedetail,engedgedate,engedgeplace;
                firsttimedate=firstTimeDateField.getText().toString();
                firsttimeplace=firstTimePlaceField.getText().toString();
                firstdate=firstDateField.getText().toString();
                firstplace=firstPlaceField.getText().toString();
                proposedetail=proposeDetailField.getText().toString();
                memoriesdetail=memoriesDetailField.getText().toString();
                engedgedetail=engagementDetailField.getText().toString();
                engedgedate=engagementDateField.getText().toString();
                engedgeplace=engagementPlaceField.getText().toString();

                // Without a stored user id the click is ignored and no message is shown.
                if(userid.length()!=0){

                    // These keys match the ones JSONParse1 reads back from the getstory reply, so
                    // a saved story reloads into the same fields.
                    cv.put("mft_date",firsttimedate);
                    cv.put("mft_place",firsttimeplace);
                    cv.put("f_date",firstdate);
                    cv.put("f_place",firstplace);
                    cv.put("p_details",proposedetail);
                    cv.put("m_details",memoriesdetail);
                    cv.put("e_details",engedgedetail);
                    cv.put("e_date",engedgedate);
                    cv.put("e_place",engedgeplace);


                    JSONParse j = new JSONParse();
                    j.execute(" http://wedding.example/feed/Story/register");
                }


            }

        });
        firstTimeDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status must be set before the dialog opens, because onDateSet reads it only
                // after the user picks a date.
                status=1;
                showdatepicker1();
            }
        });
        firstDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status=2;
                showdatepicker2();
            }
        });
        engagementDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status=3;
                showdatepicker3();
            }
        });
    }
    /**
     * The three show methods are identical; which field receives the date is decided only by
     * status, set by the caller beforehand.
     */
    void showdatepicker1()
    {
        Datepick d=new Datepick();
        d.show(getSupportFragmentManager(),"date");

    }
    void showdatepicker2()
    {
        Datepick d=new Datepick();
        d.show(getSupportFragmentManager(),"date");

    }
    void showdatepicker3()
    {
        Datepick d=new Datepick();
        d.show(getSupportFragmentManager(),"date");

    }
    /**
     * Builds a form-encoded body from the table, returning "" when it is empty. For example,
     * userid=7 and f_place="a b" give "userid=7&f_place=a+b", with the pairs possibly in the other
     * order.
     */
    private String getPostParamString(Hashtable<String,String> params) throws IOException
    {
        if(params.size()==0)
        {
            return "";
        }
        StringBuffer buf=new StringBuffer();
        Enumeration<String> keys=params.keys();
        while (keys.hasMoreElements())
        {
            // Adds the separator before every pair except the first, so the result never ends with
            // '&'.
            buf.append(buf.length()==0?"":"&");
            String key = keys.nextElement();
            // Only values are UTF-8 encoded; keys are appended as they are. Hashtable enumeration
            // order is unspecified, so the pair order can vary.
            buf.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
        }
        return buf.toString();
    }
    /**
     * Reads the whole stream as text and closes it. If an IOException occurs mid-read, whatever
     * was read so far is returned.
     */
    public static String readStream(InputStream is) {
        StringBuffer buffer = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = br.readLine()) != null) {
                // Line terminators are dropped, so a multi-line body is joined into a single line.
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }
    /**
     * Loads the saved story by posting cv to the URL given to execute. It expects a JSON object
     * whose "data" array holds the story record.
     */
    class JSONParse1 extends AsyncTask<String,Integer,String> {
        ProgressDialog pd = new ProgressDialog(c);
        @Override
        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.show();
        }
        @Override
        protected void onPostExecute(String response) {
            // The dialog is dismissed before parsing, so it closes even when the reply is bad.
            pd.dismiss();
            try {
                // A null response, from a non-200 status or a failed request, makes this throw and
                // ends in the JSON Error toast.
                JSONObject root=new JSONObject(response);
                JSONArray jsonarray=root.getJSONArray("data");
                // Only the first element is used. An empty array leaves the form blank and the
                // submit button visible.
                if(jsonarray.length()>0){
                    JSONObject parentObj = jsonarray.getJSONObject(0);

                    // All nine values are read before any field is set, so a record missing any
                    // key fills nothing and shows JSON Error.
                    String firsttimedate=parentObj.getString("mft_date");
                    String firsttimeplace=parentObj.getString("mft_place");
                    String firstdate=parentObj.getString("f_date");
                    String firstplace=parentObj.getString("f_place");
                    String proposedetail=parentObj.getString("p_details");
                    String memoriesdetail=parentObj.getString("m_details");
                    String engedgedetail=parentObj.getString("e_details");
                    String engedgedate=parentObj.getString("e_date");
                    String engedgeplace=parentObj.getString("e_place");



                    firstTimeDateField.setText(firsttimedate);
                    firstTimePlaceField.setText(firsttimeplace);
                    firstDateField.setText(firstdate);
                    firstPlaceField.setText(firstplace);
                    proposeDetailField.setText(proposedetail);
                    memoriesDetailField.setText(memoriesdetail);
                    engagementDetailField.setText(engedgedetail);
                    engagementDateField.setText(engedgedate);
                    engagementPlaceField.setText(engedgeplace);
                    // Hiding submit leaves an existing story viewable but not resendable from this
                    // screen.
                    btn1.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Toast.makeText(c, "JSON Error", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            String line=null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                String inputParam = getPostParamString(cv);
                // The body length is declared in advance. URL-encoded text is ASCII, so its byte
                // count equals its character count.
                con.setFixedLengthStreamingMode(inputParam.getBytes().length);
                PrintWriter out = new PrintWriter(con.getOutputStream());
                out.print(inputParam);
                // Closing the writer flushes the body before the response code is requested.
                out.close();
                con.connect();
                // Any status other than 200 leaves line null.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    line = readStream(con.getInputStream());
                }
            } catch (final Exception ae) {
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(c, ae+"", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return line;
        }
    }

    /**
     * Saves the story by posting cv, now holding userid plus the nine story values, and checks the
     * reply's "msg" field.
     */
    class JSONParse extends AsyncTask<String,Integer,String> {
        ProgressDialog pd = new ProgressDialog(c);
        @Override
        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.show();
        }
        @Override
        protected void onPostExecute(String response) {
            pd.dismiss();
            try {
                JSONObject root=new JSONObject(response);
                String msg=root.getString("msg");
                // On success the activity starts a fresh copy of itself and finishes. The new
                // instance reloads the story and hides submit.
                if(msg.equalsIgnoreCase("success")){

                    Toast.makeText(c, "Details Updated Successfully, Please Wait...", Toast.LENGTH_SHORT).show();

                    Intent intu =new Intent(c,storymain.class);
                    startActivity(intu);
                    finish();

                }
                else{
                    Toast.makeText(c, "Details Not Updated", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(c, "JSON Error", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            String line=null;
            try {
                // Uses the same request sequence as JSONParse1; only the handling in onPostExecute
                // differs.
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                String inputParam = getPostParamString(cv);
                con.setFixedLengthStreamingMode(inputParam.getBytes().length);
                PrintWriter out = new PrintWriter(con.getOutputStream());
                out.print(inputParam);
                out.close();
                con.connect();
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    line = readStream(con.getInputStream());
                }
            } catch (final Exception ae) {
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(c, ae+"", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return line;
        }
    }

    /**
     * Static fragment, so it reaches the form only through status and the three static date
     * EditTexts.
     */
    public static class Datepick extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Always opens on today's date. The field's current text is not used as the starting
            // value.
            final Calendar c=Calendar.getInstance();
            int y =c.get(Calendar.YEAR);
            int m=c.get(Calendar.MONTH);
            int d=c.get(Calendar.DATE);

            return new DatePickerDialog(getActivity(),this,y,m,d);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Calendar months are zero-based, hence the +1. For dayOfMonth 5 and month 0 the text
            // starts "5/1/", with no zero padding.
            String dt=dayOfMonth+"/"+(month+1)+"/"+year;

            // The checks are separate ifs, and a status outside 1 to 3 writes nothing.
            if(status==1) {
                firstTimeDateField.setText(dt);
            }
            if(status==2)
            {
                firstDateField.setText(dt);
            }
            if(status==3) {
                engagementDateField.setText(dt);
            }

        }


    }




}
