/*
 * Shows a sign-in form, checks that email and password are both non-empty, and posts them to the
 * login endpoint through a Volley queue held by the activity. CheckEditTextIsEmptyOrNot must run
 * before UserLogin, because it fills the Semail and Spass fields that getParams sends later. The
 * server reply is a ",,"-separated record. When its first field is "1", the profile fields and the
 * typed password are stored in default shared preferences and Typesof_testes is opened; otherwise
 * a toast reports the failure. The other text links lead to the registration and password reset
 * screens.
 */
package com.lanrobex.admin.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

public class Login_Page extends AppCompatActivity {

    /**
     * Created on the first login attempt and reused for every later attempt while this activity
     * lives.
     */
    RequestQueue requestQueue;
    EditText emailInput,passwordInput;
    TextView lstpswd, back1;
    ImageView loginButton;
    String Semail, Spass;
    private final Context context = this;
    /**
     * Holds the result of the last CheckEditTextIsEmptyOrNot call and is null until the first tap,
     * so the click handler runs the check before reading it.
     */
    Boolean CheckEditText;
    public String saved;
    ProgressDialog progressDialog;
    public String buddyphone;
    private static final String URL_FOR_LOGIN = "https://app-backend.example/api/login_android.php";

    BottomNavigationView bottomNavigationView;
    ImageView home,folder,chat,profile,help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login__page);
        emailInput = findViewById(R.id.email22);
        passwordInput = findViewById(R.id.pass_22);
        lstpswd = findViewById(R.id.lost_1);
        back1 = findViewById(R.id.back_1);
        loginButton = findViewById(R.id.login_22);
        // ORs the underline flag into the existing paint flags, so flags already set on the view
        // are kept.
        lstpswd.setPaintFlags(lstpswd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        back1.setPaintFlags(back1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        progressDialog=new ProgressDialog(Login_Page.this);
        // Read once when the screen is created; if the key is absent this is an empty string.
        buddyphone = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("buddyphoneNumber","");
        //bottom navigation bar
        home =findViewById(R.id.home_id);
        folder =findViewById(R.id.folder_id);
        chat = findViewById(R.id.chat_id);
        profile =findViewById(R.id.profile_id);
        help = findViewById(R.id.help_id);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished, so pressing back from registration returns to
                // this form.
                Intent intent = new Intent(Login_Page.this, New_Registration.class);
                startActivity(intent);
            }
        });
        lstpswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login_Page.this, Reset_Password.class);
                startActivity(intent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckEditTextIsEmptyOrNot();
                if (CheckEditText) {
                    UserLogin();
                } else {
                    Toast.makeText(Login_Page.this, "Please fill all form fields.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Both inputs are trimmed before they are stored, so a password typed as "  pw  " is checked
     * and sent as "pw", and a field holding only spaces counts as empty.
     */
    public void CheckEditTextIsEmptyOrNot() {
        Semail=emailInput.getText().toString().trim();
        Spass = passwordInput.getText().toString().trim();
        CheckEditText=!TextUtils.isEmpty(Semail)&&!TextUtils.isEmpty(Spass);
    }

    private void UserLogin() {
        progressDialog.setMessage("Logging you in");
        progressDialog.show();

        // Creating string request with post method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_FOR_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        // Hiding the progress dialog after all task complete.

                        //trinming the repose string to remove spaces before and after the server text chats
                        String trimmerString = ServerResponse.trim();
                        progressDialog.dismiss();
                        String[] fields = trimmerString.split(",,", -1);
                        if(fields[0].equals("1")){
                            //storing data in shared preferences
                            final SharedPreferences sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            final SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The key names written here differ from those New_Registration
                            // writes, except logged and Email5, and logged gets "logged1" here
                            // rather than "logged".
                            editor.putString("logged","logged1");
                            editor.putString("FName1",fields[1]);
                            editor.putString("LName2",fields[2]);
                            editor.putString("Contr3",fields[3]);
                            editor.putString("Comp4",fields[4]);
                            editor.putString("Email5",fields[5]);
                            editor.putString("Serial6",fields[6]);
                            editor.putString("pass1",Spass);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so the next screen can read these values straight
                            // away.
                            editor.apply();
                            Intent intent = new Intent(Login_Page.this, Typesof_testes.class);
                            // Only the first name is passed as an extra; the other fields are
                            // available only through the preferences written above.
                            intent.putExtra("firstname", fields[1]);
                            startActivity(intent);
                        } else {
                            Toast.makeText(Login_Page.this, "Incorrect email or password",Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Called for timeouts, connection failures and error HTTP statuses; the dialog
                    // is dismissed here too, so a failed attempt also closes it.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Hiding the progress dialog after all task complete.
                        progressDialog.dismiss();
                        // Showing error message if something goes wrong.
                        Toast.makeText(Login_Page.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Priority getPriority()  {
                // Volley takes higher-priority requests off its queue first, so this login goes
                // ahead of normal-priority requests waiting in the same queue.
                return Priority.HIGH;
            }

            // Volley calls this while building the POST body and form-encodes the map, using the
            // values stored by the last CheckEditTextIsEmptyOrNot call.
            @Override
            protected Map<String, String> getParams() {

                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("mail", Semail);
                params.put("pass", Spass);

                return params;
            }

        };

        // Creating RequestQueue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        // Empties the queue's cache before each attempt so that no stored response is reused.
        requestQueue.getCache().clear();
        // Adding the StringRequest object into requestQueue.
        int socketTimeout = 50000;
        // Sets a 50-second timeout for each attempt and keeps Volley's default retry count and
        // backoff multiplier, so retries can keep the dialog up for longer than one timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
