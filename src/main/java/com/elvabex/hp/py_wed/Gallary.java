/*
 * Shows a grid of photos for the current wedding code. onCreate reads the "userid" saved under the
 * "data" preferences, puts it into params and starts JSONParse. JSONParse posts params as a
 * URL-encoded form to the gallery address and parses the JSON reply. Its "data" array is turned
 * into parallel id and image arrays that feed an Imageadpter. Tapping a cell opens showimage with
 * the cell's position.
 */
package com.elvabex.hp.py_wed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gallary extends AppCompatActivity {
    GridView gridView;
    Context context;
    Imageadpter adapter;
        String userid;
    SharedPreferences preferences;
    Hashtable params = new Hashtable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_gallary);
        gridView=(GridView)findViewById(R.id.list);
        context=this;
        preferences = getSharedPreferences("data",Context.MODE_PRIVATE);
          // Empty when no code has been saved, and the request is still sent with userid set to
          // "".
          userid=preferences.getString("userid","");
        params.put("userid",userid);

        String urls = getResources().getString(R.string.gallery);
        // The click listener below is set while the request is still running, but the grid has no
        // cells to tap until onPostExecute sets its adapter.
        new JSONParse().execute(urls);
        // this is for to display image in full screen like preview
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent itn=new Intent(getApplicationContext(),showimage.class);
                // Only the grid position is passed, not the image id or file name; the receiving
                // screen has to map it back itself.
                itn.putExtra("id", position);
                startActivity(itn);


            }
        });
    }
    /**
     * Same encoding as Forgatepwd.getPostParamString: values are UTF-8 URL-encoded, keys are not,
     * and pairs are joined with "&", so {userid=12} becomes "userid=12".
     */
    public String getPostParamString(Hashtable<String, String> loginDetail) throws IOException {
        if(loginDetail.size() == 0)
        {
            return "";
        }
        StringBuffer postParamBuffer = new StringBuffer();
        Enumeration<String> keys = loginDetail.keys();
        while(keys.hasMoreElements())
        {
            postParamBuffer.append(postParamBuffer.length() == 0 ? "" : "&");
            String key =keys.nextElement();
            postParamBuffer.append(key)
                    .append("=")
                    .append(URLEncoder.encode(loginDetail.get(key), "UTF-8"));
        }
        return postParamBuffer.toString();
    }
    class JSONParse extends AsyncTask<String,Integer,String> {
        /**
         * Created along with the task on the UI thread, using the context set earlier in onCreate.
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

                JSONObject jsonObject=new JSONObject(msg);

                JSONArray jsonArray=jsonObject.getJSONArray("data");

                // An empty "data" array leaves the grid without an adapter and shows no message,
                // so the user just sees an empty screen.
                if(jsonArray.length()>0) {
                    String id[] = new String[jsonArray.length()];
                    String image[] = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject childJSONObject = jsonArray.getJSONObject(i);
                        // Each element must have both "id" and "image1"; one missing key throws
                        // and drops the whole list into the "JSON Error" toast.
                        id[i]=childJSONObject.getString("id");
                        image[i]=childJSONObject.getString("image1");
                    }
                    // Imageadpter joins each "image1" value onto the app's base address, so these
                    // values are paths relative to it.
                    gridView.setAdapter(new Imageadpter(Gallary.this,id,image));
                }
            } catch (Exception e) {
                // Also shown when msg is null after a non-200 status or a failed request, since
                // parsing null throws.
                Toast.makeText(context,"JSON Error",Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection httpURLConnection=null;
            String result=null;
            try {
                URL ul=new URL(strings[0]);
                httpURLConnection= (HttpURLConnection) ul.openConnection();

                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                String postData=getPostParamString(params);
                httpURLConnection.setFixedLengthStreamingMode(postData.getBytes().length);
                PrintWriter outputStream=new PrintWriter(httpURLConnection.getOutputStream());
                outputStream.print(postData);
                outputStream.close();

                httpURLConnection.connect();
                int responcecode=httpURLConnection.getResponseCode();
                if(responcecode==HttpURLConnection.HTTP_OK)
                    result=wed_event.readStream(httpURLConnection.getInputStream());
            } catch (Exception e) {
                // Network errors are only logged, and the null result then surfaces to the user as
                // the "JSON Error" toast.
                Log.e("error",""+e);
            }
            return result;
        }
    }
}
