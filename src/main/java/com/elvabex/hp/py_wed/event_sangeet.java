/*
 * Shows and saves the sangeet date and time for the stored user. The layout, field ids, request
 * addresses and follow-up screen come from instance fields rather than literals, and onCreate and
 * the tasks read them at run time. On start, JSONParse1 posts the user id to getAddress and fills
 * the fields from a saved record, hiding Next. The picker fragments write into the static fields.
 * Next posts userid, date and time to postAddress and, on success, opens next.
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

public class event_sangeet extends AppCompatActivity {
    /**
     * Static fields are class-wide, so each new instance's onCreate replaces them and the pickers
     * reach only the last instance's views.
     */
    static EditText dateField,timeField;
    Context context;
    SharedPreferences prefs;
    String userid;
    Button btn1;
    /**
     * Raw Hashtable shared by both tasks; getPostParamString expects String keys and values, and
     * each put here stores strings.
     */
    Hashtable parms = new Hashtable();
    /**
     * The layout, field ids, addresses and next screen. event_cerem, event_dj and event_mahendi
     * run this screen's code with their own.
     */
    int layout = R.layout.activity_event_sangeet, dateId = R.id.sanggetdate, timeId = R.id.sanggettime,
            getAddress = R.string.getsangeet, postAddress = R.string.sangeet;
    /**
     * Field initializers run when the object is built, before onCreate, so these values are in
     * place when onCreate and the success handler read them.
     */
    Class<?> next = event_mahendi.class;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must precede the findViewById calls below, which look the ids up in this layout, so
        // dateId and timeId have to belong to it.
        setContentView(layout);
        dateField = (EditText)findViewById(dateId);
        timeField = (EditText)findViewById(timeId);
        btn1 = (Button) findViewById(R.id.next);
        // Assigned before JSONParse1 is built below, because its ProgressDialog is created from
        // context.
        context = this;
        prefs =getSharedPreferences("data",MODE_PRIVATE);
        // Empty when no id was saved; the load below still runs with it.
        userid = prefs.getString("userid","");
        parms.put("userid",userid);
        String str1= getResources().getString(getAddress);
        // Only userid is in parms at this point.
        new JSONParse1().execute(str1);


        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = dateField.getText().toString();
                String time = timeField.getText().toString();
                // Skipped with no feedback when the id is empty.
                if(userid.length()!=0){
                    // The table is reused, so the values from the latest tap replace earlier ones.
                    parms.put("date",date);
                    parms.put("time",time);
                    String str= getResources().getString(postAddress);
                    new JSONParse().execute(str);
                }
            }
        });

        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdatepicker();
            }
        });
        timeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtimepicker();
            }
        });
    }

    /**
     * A new fragment is made on each tap; it writes its result into dateField itself, so nothing
     * comes back here.
     */
    void showdatepicker(){
        DialogFragment newFragment = new Datepick();
        newFragment.show(getSupportFragmentManager(),"date");
    }
    public static class Datepick extends DialogFragment implements DatePickerDialog.OnDateSetListener{
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Starts on the current date, not on the value already shown.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(),this,year,month,day);
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // The callback month runs 0 to 11, so 1 is added; day and month are unpadded, and the
            // order is day, month, year.
            String date_selected = dayOfMonth+"/"+(month+1)+"/"+year;
            dateField.setText(date_selected);
        }
    }

    void showtimepicker(){
        DialogFragment newFragment = new Timepick();
        newFragment.show(getSupportFragmentManager(),"time");
    }
    public static class Timepick extends DialogFragment implements TimePickerDialog.OnTimeSetListener{
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // The picker layout follows the device clock setting, but the text written is 12-hour
            // either way.
            return new TimePickerDialog(getActivity(),this,hour,minute,DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Hours past 12 drop by 12 and hour 0 becomes 12, with AM or PM after, so 15 becomes 3 PM.
            String ampm = hourOfDay<12 ? " AM" : " PM";
            // ampm is decided from the unchanged hour, because after subtracting 12 a PM hour
            // looks like an AM one; 12 itself is not reduced and reads 12 PM.
            if(hourOfDay>12){
                hourOfDay=hourOfDay-12;
            }
            if(hourOfDay==0){
                hourOfDay=12;
            }
            // Minutes are not padded, so 3:05 PM is written "3:5 PM".
            String time_selected = hourOfDay+":"+minute+ampm;
            timeField.setText(time_selected);
        }
    }

    /**
     * Builds the url-encoded form body. Values go through URLEncoder with UTF-8 while keys are
     * appended raw, and pairs come out in hash order. With userid, date and time present, the
     * result is three pairs joined by two ampersands.
     */
    private String getPostParamString(Hashtable<String,String> params) throws IOException
    {
        if(params.size()==0)
            return "";
        StringBuffer buf = new StringBuffer();
        Enumeration<String> keys = params.keys();
        while(keys.hasMoreElements())
        {
            buf.append(buf.length()==0?"":"&");
            String key = keys.nextElement();
            buf.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
        }
        return buf.toString();
    }

    /**
     * Returns the body with line breaks dropped, decoded with the default charset; an IOException
     * stops reading and keeps the text read so far.
     */
    public static String readStream(InputStream is) {
        StringBuffer data = new StringBuffer();
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while((line = reader.readLine())!= null)
            {
                data.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader!= null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data.toString();
    }
    /**
     * Posts the edited date and time. On msg "success" it opens next (event_mahendi here) and
     * closes this screen; otherwise it shows a failure toast.
     */
    class JSONParse extends AsyncTask<String, Integer, String> {
        /**
         * Created with the task, which is why context has to be assigned earlier in onCreate.
         */
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.show();
        }
        @Override
        protected void onPostExecute(String eventdata) {
            // Dismissed before parsing, so the dialog closes on every outcome, including the error
            // paths.
            pd.dismiss();
            try {
                // A null result from a non-200 status or an exception fails here and falls through
                // to the JSON Error toast; "msg" is compared without regard to case.
                JSONObject json = new JSONObject(eventdata);
                if(json.getString("msg").equalsIgnoreCase("success")){
                    Toast.makeText(context,"Details Updated Successfully, Please Wait...",Toast.LENGTH_SHORT).show();
                    Intent nav =new Intent(context,next);
                    startActivity(nav);
                    // Finishing means Back from the next screen does not return here.
                    finish();
                }
                else{
                    Toast.makeText(context,"Details Not Updated",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ee) {
                Toast.makeText(context,"JSON Error",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String result = null;
            try {
                URL u = new URL(args[0]);
                HttpURLConnection h = (HttpURLConnection) u.openConnection();
                // Needed for a POST body; the Content-Type marks the body as form fields.
                h.setDoOutput(true);
                h.setRequestMethod("POST");
                h.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                String data = getPostParamString(parms);
                // Declaring the length first lets the body stream without being buffered in
                // memory; the byte count matches the character count for this ASCII form.
                h.setFixedLengthStreamingMode(data.getBytes().length);
                PrintWriter out = new PrintWriter(h.getOutputStream());
                out.print(data);
                out.close();
                h.connect();
                // On any other status the result stays null.
                if(h.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = h.getInputStream();
                    result = readStream(is);
                }
            } catch (final Exception ee) {
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shown on the UI thread; onPostExecute still runs with null and adds the
                        // JSON Error toast.
                        Toast.makeText(context,""+ee,Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return result;
        }
    }

    /**
     * Loads any saved sangeet record from getAddress and, if one exists, shows it and hides Next.
     */
    class JSONParse1 extends AsyncTask<String, Integer, String> {
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.show();
        }
        @Override
        protected void onPostExecute(String eventdata) {
            pd.dismiss();
            try {
                // Getting JSON Array from the response
                JSONObject json = new JSONObject(eventdata);
                // A reply without data, or whose first entry lacks date or time, ends in the JSON
                // Error toast.
                JSONArray jsonarray = json.getJSONArray("data");
                // Only element 0 is read; an empty array leaves the form as it was.
                if(jsonarray.length()>0){
                    JSONObject data1=jsonarray.getJSONObject(0);
                    String date= data1.getString("date");
                    String time= data1.getString("time");
                    dateField.setText(date);
                    timeField.setText(time);
                    // Without Next there is no way to post from this screen, though the fields can
                    // still be picked.
                    btn1.setVisibility(View.GONE);
                }

            } catch (Exception ee) {
                Toast.makeText(context,"JSON Error",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String result = null;
            try {
                URL u = new URL(args[0]);
                HttpURLConnection h = (HttpURLConnection) u.openConnection();
                h.setDoOutput(true);
                h.setRequestMethod("POST");
                h.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                String data = getPostParamString(parms);
                h.setFixedLengthStreamingMode(data.getBytes().length);
                PrintWriter out = new PrintWriter(h.getOutputStream());
                out.print(data);
                out.close();
                h.connect();
                if(h.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = h.getInputStream();
                    result = readStream(is);
                }
            } catch (final Exception ee) {
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,""+ee,Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return result;
        }
    }
}
