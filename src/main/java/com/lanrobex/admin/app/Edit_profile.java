/*
 * Lets the user edit their profile. onCreate fills the fields from default SharedPreferences,
 * picking one of three key sets by the stored "logged" value, and sets the battery icon from the
 * stored level. The bottom navigation icons open other screens and clear the task. Pressing save
 * runs validation, which copies the trimmed field values into the S-prefixed fields. If the
 * password is at least 8 characters and matches its confirmation, UpdateProfile posts those values
 * with Volley. When the server replies "1", the values are stored under the "logged3" key set and
 * Your_profile opens. Validation must run before UpdateProfile, because the request parameters and
 * the saved preferences are both read from those S-prefixed fields.
 */
package com.lanrobex.admin.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class Edit_profile extends AppCompatActivity {
    ImageView home,folder,chat,profile,help,savebtn;
    EditText nameInput,lastNameInput,companyInput,countryInput,passwordInput,confirmPasswordInput;
    TextView email,serialno;
    RequestQueue requestQueue;
    public String saved,buddyphone;
    ProgressDialog progressDialog;
    private final Context context = this;
    private static final String URL_FOR_EDIT = "https://service.example/mobile/edit_android.php";
    /**
     * Fields with the S prefix hold trimmed input captured at save time; name, lastName, country,
     * company, serial and password hold what was loaded from preferences.
     */
    String Scompany,Scntry,Sname,Scpass,Spass,emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+" ,Sserial,name="",
            Slast,lastName="",loginState,savedEmail,country="",company="",serial="",password="";
    /**
     * Stays null until the first validation and is set only by CheckEditTextIsEmptyOrNot.
     */
    Boolean CheckEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        home = findViewById(R.id.home_id);
        folder = findViewById(R.id.folder_id);
        chat = findViewById(R.id.chat_id);
        profile = findViewById(R.id.profile_id);
        help = findViewById(R.id.help_id);

        nameInput = findViewById(R.id.first_name);
        lastNameInput = findViewById(R.id.last_name);
        companyInput = findViewById(R.id.new_company);
        countryInput = findViewById(R.id.new_country);
        email = findViewById(R.id.new_email);
        passwordInput = findViewById(R.id.new_pass);
        confirmPasswordInput = findViewById(R.id.new_Cpass);
        serialno = findViewById(R.id.serial_edit);

        savebtn = findViewById(R.id.save);
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Email and Serial are read first as defaults; the key-set branches below can overwrite
        // them.
        savedEmail=prefs.getString("Email", "");
        Sserial=prefs.getString("Serial","");
        email.setText(savedEmail);
        serialno.setText(Sserial);

        loginState=prefs.getString("logged", "");
        String status= prefs.getString("Bluetoothconnection","");
        String batteryLevel = prefs.getString("batterylevel","");
        ImageView bat=findViewById(R.id.batterylevel);
        // The full icon is the default, and it stays when the device is not connected or the level
        // is not one of "1" to "4".
        bat.setImageResource(R.drawable.battery100);
        if (status.equals("connected")){
            // Maps stored levels to icons: "4" gives 100, "3" gives 80, "2" gives 40 and "1" gives
            // 20.
            switch (batteryLevel) {
                case "4":
                    bat.setImageResource(R.drawable.battery100);
                    break;
                case "3":
                    bat.setImageResource(R.drawable.battery80);
                    break;
                case "2":
                    bat.setImageResource(R.drawable.battery40);
                    break;
                case "1":
                    bat.setImageResource(R.drawable.battery20);
                    break;
            }
        }
        // The "logged" key set has no serial key, so the serial field keeps the value read from
        // "Serial".
        if (loginState.equals("logged")){
            name=prefs.getString("Name", "");
            lastName=prefs.getString("LName", "");
            country=prefs.getString("Country", "");
            company=prefs.getString("Company", "");
            savedEmail=prefs.getString("Email", "");
            password=prefs.getString("password1122", "");
            nameInput.setText(name);
            lastNameInput.setText(lastName);
            countryInput.setText(country);
            companyInput.setText(company);
            email.setText(savedEmail);
            confirmPasswordInput.setText(password);
            passwordInput.setText(password);
        }
        // The "logged1" key set also overwrites Sserial, so the serial shown matches Serial6.
        if (loginState.equals("logged1")){
            name=prefs.getString("FName1", "");
            lastName=prefs.getString("LName2", "");
            country=prefs.getString("Contr3", "");
            company=prefs.getString("Comp4", "");
            savedEmail=prefs.getString("Email5", "");
            serial=prefs.getString("Serial6","");
            password=prefs.getString("pass1", "");
            Sserial=serial;
            nameInput.setText(name);
            lastNameInput.setText(lastName);
            countryInput.setText(country);
            companyInput.setText(company);
            email.setText(savedEmail);
            serialno.setText(serial);
            confirmPasswordInput.setText(password);
            passwordInput.setText(password);
        }

        // "logged3" is the key set written after a successful save. It has no email key, so the
        // email keeps the value from "Email", which the save also writes.
        if (loginState.equals("logged3")){
            name=prefs.getString("Nme", "");
            lastName=prefs.getString("Lstnme", "");
            country=prefs.getString("Cntryy", "");
            company=prefs.getString("Cmpany", "");
            serial=prefs.getString("Serialnum","");
            password=prefs.getString("pass2", "");
            nameInput.setText(name);
            lastNameInput.setText(lastName);
            countryInput.setText(country);
            companyInput.setText(company);
            serialno.setText(serial);
            confirmPasswordInput.setText(password);
            passwordInput.setText(password);
        }
        // Each navigation icon calls finishAffinity after starting its screen, which closes this
        // activity and the ones below it in the task.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i =new Intent(Edit_profile.this,Typesof_testes.class);
                startActivity(i);
                finishAffinity();
            }
        });
        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i =new Intent(Edit_profile.this,ShowpreviousSites.class);
                startActivity(i);
                finishAffinity();
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i =new Intent(Edit_profile.this,Your_profile.class);
                startActivity(i);
                finishAffinity();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i =new Intent(Edit_profile.this,Using_your_device.class);
                startActivity(i);
                finishAffinity();
            }
        });

        progressDialog = new ProgressDialog(this);
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run first: it fills Spass, Scpass and the other fields that the checks
                // below and UpdateProfile read.
                CheckEditTextIsEmptyOrNot();
                if (CheckEditText) {
                    // Anything of 7 characters or fewer is rejected, so "abc1234" fails and
                    // "abc12345" passes; both password fields are cleared.
                    if (Spass.length() <= 7) {
                        passwordInput.setText("");
                        confirmPasswordInput.setText("");
                        Toast.makeText(Edit_profile.this, "password should be 8 characters", Toast.LENGTH_SHORT).show();
                    } else if (Scpass.equals(Spass)) {
                        UpdateProfile();
                    } else {
                        passwordInput.setText("");
                        confirmPasswordInput.setText("");
                        Toast.makeText(Edit_profile.this, "Password should match", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Edit_profile.this);
                    builder.setTitle("Oops");
                    builder.setMessage("Enter all fields to continue");
                    builder.setCancelable(false);
                    // "Continue editing" does nothing more than close the dialog, so the user
                    // stays on this screen.
                    builder.setPositiveButton("Continue editing", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    builder.setNegativeButton("Discard and Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens Your_profile without finishing this activity.
                            Intent i = new Intent(Edit_profile.this, Your_profile.class);
                            startActivity(i);
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }
    /**
     * Only the first name and the password are required; the other fields may be empty and are
     * sent as they are. The serial is read from its TextView rather than from an editable field.
     */
    public void CheckEditTextIsEmptyOrNot(){
        Sname = nameInput.getText().toString().trim();
        Scompany = companyInput.getText().toString().trim();
        Scntry = countryInput.getText().toString().trim();
        Spass = passwordInput.getText().toString().trim();
        Scpass = confirmPasswordInput.getText().toString().trim();
        Slast = lastNameInput.getText().toString().trim();
        Sserial = serialno.getText().toString().trim();

        if(TextUtils.isEmpty(Sname) || TextUtils.isEmpty(Spass))  {
            CheckEditText = false;
        } else {
            CheckEditText = true;
        }
    }
    /**
     * Shows a blocking progress dialog and queues a form POST of the validated fields. Both the
     * success and the error listener dismiss the dialog.
     */
    private void UpdateProfile() {
        progressDialog.setMessage("Please wait, we are sending your data to server");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, URL_FOR_EDIT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only a trimmed reply of "1" counts as success; any other reply just
                        // closes the dialog with no message.
                        String ServerResponse = response.trim();
                        progressDialog.dismiss();
                        if (ServerResponse.equals("1")) {
                            SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor edit = prefs.edit();
                            // Switching "logged" to "logged3" makes the next onCreate load from
                            // the Nme/Lstnme/Cmpany/Cntryy/Serialnum/pass2 keys written here.
                            edit.putString("logged", "logged3");
                            edit.putString("Nme",Sname);
                            edit.putString("Lstnme",Slast);
                            edit.putString("Cmpany",Scompany);
                            edit.putString("Cntryy",Scntry);
                            edit.putString("Email",savedEmail);
                            edit.putString("Serialnum",Sserial);
                            edit.putString("pass2", Spass);
                            edit.apply();
                            Intent i =new Intent(Edit_profile.this,Your_profile.class);
                            startActivity(i);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        // Showing error message if something goes wrong.
                        Toast.makeText(Edit_profile.this,volleyError.toString(),Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            public Priority getPriority() {
                return Priority.HIGH;
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("first",Sname);
                params.put("mail",savedEmail);
                params.put("pass",Spass);
                params.put("last",Slast);
                params.put("ctry",Scntry);
                params.put("cmpny",Scompany);
                params.put("serial",Sserial);
                return params;
            }

        };
        // The queue is created on the first save and reused for later ones.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        // A 50000 ms socket timeout, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 50000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }
}
