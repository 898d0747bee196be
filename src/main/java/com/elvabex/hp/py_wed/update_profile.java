/*
 * Lets the user edit email, mobile number, a date and password, and preview a profile picture
 * chosen from the gallery. Submit first checks that the new and confirmation passwords match. It
 * then fills the params table with the stored user id and the form values and sends it through
 * JSONParse, which hands the POST to Forgatepwd.post and reports the reply's "msg" as a toast. The
 * date field opens a Datepick dialog that writes into the static dateField. Picking an image goes
 * through startActivityForResult, and onActivityResult shows the chosen file in the profilepic
 * view.
 */
package com.elvabex.hp.py_wed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONObject;

public class update_profile extends AppCompatActivity {
    Context c;
    EditText pass, newpass, confpass,email,mobile;
    /**
     * Static so the static Datepick fragment can set the picked date on it.
     */
    static EditText dateField;
    Button btn1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_update_profile);
        c=this;
        email=(EditText)findViewById(R.id.updemail);
        mobile=(EditText)findViewById(R.id.updmo);

        pass=(EditText)findViewById(R.id.updpassword);

        newpass=(EditText)findViewById(R.id.updnewpassword);
        confpass=(EditText)findViewById(R.id.updcnfrmppassword);
        dateField = (EditText) findViewById(R.id.date);
        btn1 = (Button) findViewById(R.id.Submitupd);


        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String date=dateField.getText().toString();
                String mail=email.getText().toString();
                String mobile1=mobile.getText().toString();
                String password=pass.getText().toString();
                String newpassword=newpass.getText().toString();
                String cnfpas=confpass.getText().toString();
                // A mismatch stops here with an error on the confirmation field, and nothing is
                // sent. Two empty fields count as a match.
                if (!newpassword.equals(cnfpas))
                {
                    confpass.setError("Password does not match");
                    return;
                }
                // The user id is read from preferences on each click; an empty string is sent when
                // none is stored.
                params.put("userid",getSharedPreferences("data",MODE_PRIVATE).getString("userid",""));
                params.put("email",mail);
                params.put("mobile",mobile1);
                params.put("date",date);
                params.put("password",password);
                params.put("newpassword",newpassword);
                // Creates a new task on each click, since an AsyncTask instance can be executed
                // only once.
                new JSONParse().execute(getResources().getString(R.string.updateprofile));
            }

        });



        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdatepicker();
            }
        });

    }

    /**
     * Declared after onCreate but initialized at construction, so it exists before any click.
     * Repeated submits overwrite the same six keys.
     */
    Hashtable params=new Hashtable();
    /**
     * Posts the profile; the server updates it only when "password" is the current one, and an
     * empty "newpassword" keeps that password.
     */
    class JSONParse extends AsyncTask<String,Integer,String> {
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
                // A null result from doInBackground fails here and shows JSON Error.
                if (new JSONObject(s).getString("msg").equalsIgnoreCase("success"))
                    Toast.makeText(c, "Details Updated Successfully", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(c, "Details Not Updated", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(c, "JSON Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String result=null;
            try {
                // Any exception is only logged, so result stays null.
                result=Forgatepwd.post(strings[0],params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    void showdatepicker()
    {
        Datepick d=new Datepick();
        d.show(getSupportFragmentManager(),"date");

    }


    public static class Datepick extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Always opens on today's date, not on the field's current text.
            final Calendar c=Calendar.getInstance();
            int y =c.get(Calendar.YEAR);
            int m=c.get(Calendar.MONTH);
            int d=c.get(Calendar.DATE);

            return new DatePickerDialog(getActivity(),this,y,m,d);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Uses zero-based Calendar months plus one, in day/month/year order with no zero
            // padding.
            String dt=dayOfMonth+"/"+(month+1)+"/"+year;
            dateField.setText(dt);
        }


    }
    String imgDecodableString;
    /**
     * The request code links the picker launch to the check in onActivityResult.
     */
    private static int RESULT_LOAD_IMG = 1;
    /**
     * Public and takes a View, the signature a click handler needs; it launches the system picker
     * for external images.
     */
    public void loadImagefromGallery(View view) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // When an Image is picked
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK
                    && null != data) {
                // Get the Image from data

                Uri selectedImage = data.getData();
                // Asks the content provider for the chosen item's file path.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // The cursor is closed in finally even if reading the column throws. A null cursor
                // throws here and reaches the "Something went wrong" toast.
                try {
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgDecodableString = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                // The path is used only for this preview and is not added to params.
                ImageView iv= (ImageView) findViewById(R.id.profilepic);
                // Set the Image in ImageView after decoding the String
                iv.setImageBitmap(BitmapFactory
                        .decodeFile(imgDecodableString));

            } else {
                Toast.makeText(this, "You haven't picked Image",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG)
                    .show();
        }

    }
}
