/*
 * Lets a user view or set a date and time that are stored on a server under the user id kept in
 * the "data" preferences. On start, JSONParse1 posts that id, and if the server returns a record
 * it fills both fields and hides the submit button. Otherwise the user picks values through the
 * Datepick and Timepick dialogs, which write straight into the static fields. Submitting adds date
 * and time to the same shared parameter table, and JSONParse posts it, opening event_recep on a
 * "success" reply. Both tasks read the table on a background thread and report results on the UI
 * thread.
 */
package com.elvabex.hp.py_wed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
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

public class wed_event extends AppCompatActivity {
    /**
     * Static so the static Datepick and Timepick fragments can set their text; each onCreate
     * points them at that instance's views.
     */
    static EditText dateField,timeField;
     Button btn1;
    Context c;
    SharedPreferences sh;
    String userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_wed_event);

        dateField=findViewById(R.id.date);
        timeField=findViewById(R.id.time);
        btn1=findViewById(R.id.next);

        // Must be set before any task is constructed, because each task builds its ProgressDialog
        // from c in a field initializer.
        c=this;
        sh=getSharedPreferences("data",MODE_PRIVATE);
        // Empty when no id was saved. The submit handler then does nothing, though the lookup
        // below still runs.
        userid=sh.getString("userid","");
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdatepicker();
            }
        });
        timeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showtimepicker();
            }
        });

        // cv is initialized with the instance, before onCreate runs, so it is non-null here even
        // though it is declared further down. The userid entry stays in the table and is sent
        // again on submit.
        cv.put("userid",userid);
        String url[]={getResources().getString(R.string.getwedding)};
        new JSONParse1().execute(url);




        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String date=dateField.getText().toString();
                String time=timeField.getText().toString();


                // Date and time are sent as typed, even when empty; only a missing user id blocks
                // the request.
                if (userid.length()!=0)
                {
                    // put replaces earlier values, so repeated taps send the latest text.
                    cv.put("date",date);
                    cv.put("time",time);
                    String url[]={getResources().getString(R.string.wedding)};
                    new JSONParse().execute(url);
                }
            }
        });

    }

    void showdatepicker()
    {
        Datepick obj=new Datepick();
        obj.show(getSupportFragmentManager(),"date");
    }
    void showtimepicker()
    {
        Timepick obj=new Timepick();
        obj.show(getSupportFragmentManager(),"time");
    }

    /**
     * Raw Hashtable shared by both tasks. It reaches getPostParamString as
     * Hashtable<String,String> through an unchecked conversion, so it must only hold String keys
     * and values.
     */
    Hashtable cv=new Hashtable();
    /**
     * Joins the pairs as key=value separated by '&', in Hashtable enumeration order rather than
     * insertion order. Values are URL-encoded as UTF-8. An empty table gives "".
     */
    public String getPostParamString(Hashtable<String,String> cv) throws IOException
    {
        if(cv.size()==0){
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        Enumeration<String> enm = cv.keys();

        while (enm.hasMoreElements()){
            String key = enm.nextElement();
            // The separator is skipped for the first pair because the buffer is still empty. Keys
            // are appended without encoding.
            buffer.append((buffer.length()==0 ? "" :"&") + key +"=");
            String value = cv.get(key);
            buffer.append(URLEncoder.encode(value, "UTF-8"));
        }
        return buffer.toString();
    }

    class JSONParse1 extends AsyncTask<String, Integer, String>
    {
        ProgressDialog pd=new ProgressDialog(c);
        @Override
        protected void onPreExecute() {

            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            try {
                // A null s from a failed or non-200 request makes this throw, so the catch below
                // reports it as a JSON error. An empty "data" array leaves the fields editable and
                // the button visible.
                JSONArray arr=new JSONObject(s).getJSONArray("data");
                if (arr.length()>0)
                {
                    JSONObject js=arr.getJSONObject(0);
                    String date=js.getString("date");
                    String time=js.getString("time");

                    dateField.setText(date);
                    timeField.setText(time);
                   // Hiding the button stops a second submit when a record already exists.
                   btn1.setVisibility(View.GONE);

                }

            }
            catch (Exception e)
            {
                Toast.makeText(c, "JSON Error", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            String result=null;
            try
            {
                URL url=new URL(strings[0]);
                HttpURLConnection con=(HttpURLConnection)url.openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                String str=getPostParamString(cv);
                // The fixed length must equal the bytes the PrintWriter writes. The keys used and
                // the encoded values are ASCII, so counting with the default charset matches what
                // is sent.
                con.setFixedLengthStreamingMode(str.getBytes().length);
                PrintWriter out=new PrintWriter(con.getOutputStream());
                out.print(str);
                out.close();
                con.connect();
                // Any other status leaves result null, which onPostExecute then cannot parse.
                if (con.getResponseCode()==HttpURLConnection.HTTP_OK)
                {
                    result=readStream(con.getInputStream());

                }
            }
            catch (Exception e)
            {
                // Toasts must be shown on the UI thread
                final String message=""+e;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return result;
        }
    }


    /**
     * Sends the same request as JSONParse1 but to the wedding URL, and reads the reply as a "msg"
     * status rather than as data.
     */
    class JSONParse extends AsyncTask<String, Integer, String>
    {
        ProgressDialog pd=new ProgressDialog(c);
        @Override
        protected void onPreExecute() {

            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            try {
                JSONObject obj=new JSONObject(s);
                String res=obj.getString("msg");
                // Case is ignored, so "Success" also matches. On a match this activity finishes
                // after starting event_recep, so Back does not return here.
                if (res.equalsIgnoreCase("success"))
                {
                    Toast.makeText(c, "Details Updated Successfully, Please Wait...", Toast.LENGTH_SHORT).show();
                    Intent in=new Intent(c,event_recep.class);
                    startActivity(in);
                    finish();
                }
                else {
                    Toast.makeText(c, "Details Not Updated", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(c, "JSON Error", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            String result=null;
            try
            {
                URL url=new URL(strings[0]);
                HttpURLConnection con=(HttpURLConnection)url.openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                String str=getPostParamString(cv);
                con.setFixedLengthStreamingMode(str.getBytes().length);
                PrintWriter out=new PrintWriter(con.getOutputStream());
                out.print(str);
                out.close();
                con.connect();
                if (con.getResponseCode()==HttpURLConnection.HTTP_OK)
                {
                    result=readStream(con.getInputStream());

                }
            }
            catch (Exception e)
            {
                // Toasts must be shown on the UI thread
                final String message=""+e;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return result;
        }
    }

    public static class Datepick extends DialogFragment
            implements DatePickerDialog.OnDateSetListener
    {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            final Calendar c= Calendar.getInstance();

            int year=c.get(Calendar.YEAR);
            int month=c.get(Calendar.MONTH);
            int day=c.get(Calendar.DAY_OF_MONTH);

            // The dialog opens on today's date.
            return new DatePickerDialog(getActivity(),this,year,month,day);


        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // month is zero-based, so day 5 with month 2 gives "5/3/" followed by the year. Day
            // and month are not zero-padded.
            String date=dayOfMonth+"/"+(month+1)+"/"+year;
            dateField.setText(date);
        }
    }

    public static class Timepick extends DialogFragment implements TimePickerDialog.OnTimeSetListener
    {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            final Calendar c=Calendar.getInstance();
            int hour=c.get(Calendar.HOUR_OF_DAY);
            int min=c.get(Calendar.MINUTE);

            // Opens at the current time, in 24-hour mode only if the device setting says so.
            // onTimeSet still receives hr in the range 0 to 23.
            return new TimePickerDialog(getActivity(),this,hour,min, DateFormat.is24HourFormat(getActivity()));

        }
        @Override
        public void onTimeSet(TimePicker timePicker, int hr, int min) {

            // Converts to a 12-hour value with an AM/PM marker, so 13:05 becomes "1:5 PM" and 1:05
            // "1:5 AM"; 0 becomes 12 AM and 12 stays 12 PM. Minutes are not zero-padded.
            String ampm = hr<12 ? " AM" : " PM";
            // This runs before the >12 test, so midnight then takes the else branch as 12.
            if(hr==0)
            {
                hr=12;
            }
            // Hours 13 to 23 drop by 12; for example, hr 23 with min 7 gives "11:7 PM".
            if(hr>12)
            {
                int hr1=hr-12;
                String time=hr1+":"+min+ampm;
                timeField.setText(time);
            }
            else {
                String time=hr+":"+min+ampm;
                timeField.setText(time);
            }


        }
    }

    /**
     * Lines are joined with no separator, so a reply spread over several lines loses its line
     * breaks. Bytes are decoded with the platform default charset. On a read error the text read
     * so far is returned, and the reader is closed in finally either way.
     */
    public static String readStream(InputStream in)
    {
        StringBuffer sb=new StringBuffer();
        BufferedReader br=null;
        try
        {
            br=new BufferedReader(new InputStreamReader(in));
            String row=null;
            while ((row=br.readLine())!=null)
            {
                sb.append(row);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally {
            if (br!=null)
            {
                try
                {
                    br.close();

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();

    }
}
