/*
 * Sends a password reset request for a typed email address and routes the user by the server's
 * reply. The reset button first calls CheckEditTextIsEmptyOrNot, which stores the trimmed text in
 * typedEmail and sets CheckEditText; an empty box, or text matching neither email pattern, stops
 * with a toast. Otherwise RequestPasswordReset shows a progress dialog and POSTs typedEmail
 * through Volley, and the reply decides between an error toast and opening Inbox_mail. The
 * underlined back link opens Login_Page.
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

import java.util.HashMap;
import java.util.Map;

public class Reset_Password extends AppCompatActivity {

    TextView bck;
    ImageView resetbtn;

    private final Context context = this;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    String emailPattern2 = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+\\.+[a-z]+";
    private static final String URL_FOR_RESET = "https://service.example/app/mail/examples/reset_password.php";
    RequestQueue requestQueue;

    ProgressDialog progressDialog;
    EditText emailInput;
    Boolean CheckEditText;
    String typedEmail;
    public String buddyphone, saved;
    ImageView home, folder, chat, profile, help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset__password);

        emailInput = findViewById(R.id.email223);
        bck = findViewById(R.id.bck33);
        resetbtn =findViewById(R.id.reset_22);
        // OR-ing the underline flag into the current paint flags keeps any flags the TextView
        // already has.
        bck.setPaintFlags(bck.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        buddyphone = prefs.getString("buddyphoneNumber", "");

        home = findViewById(R.id.home_id);
        folder = findViewById(R.id.folder_id);
        chat = findViewById(R.id.chat_id);
        profile = findViewById(R.id.profile_id);
        help = findViewById(R.id.help_id);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bck.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {

                                       Intent in = new Intent(Reset_Password.this, Login_Page.class);
                                       startActivity(in);

                                   }
                               }
        );
        resetbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call must come first because it sets both typedEmail and CheckEditText,
                // which the checks below and the request's getParams read.
                CheckEditTextIsEmptyOrNot();
                if (CheckEditText) {
                    if (typedEmail.matches(emailPattern) || typedEmail.matches(emailPattern2)) {
//Once everything is ok, send the reset request
                        RequestPasswordReset();
                    } else {

// If the email format is wrong it will show the message below

                        Toast.makeText(Reset_Password.this, "Invalid email", Toast.LENGTH_SHORT).show();
                    }
                } else {


//If the email box is empty it will show the message below.

                    Toast.makeText(Reset_Password.this, "Enter your email", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Because the text is trimmed first, a box holding only spaces counts as empty; the outcome is
     * left in the two fields instead of being returned.
     */
    public void CheckEditTextIsEmptyOrNot(){


        typedEmail = emailInput.getText().toString().trim();

        if(TextUtils.isEmpty(typedEmail)){
            CheckEditText = false;

        }
        else {
            CheckEditText = true ;
        }

    }

    private void RequestPasswordReset(){
        // The dialog is shown before the request is queued and dismissed in both the success and
        // error listeners, so it closes whichever way the call ends.
        progressDialog.setMessage("Please wait, we are sending your data to server");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, URL_FOR_RESET, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Trimming lets a reply of 0 followed by a newline count as a rejection; any other
                // body, including an empty one, is treated as success and opens Inbox_mail.
                if(response.trim().equals("0")) {
                    Toast.makeText(Reset_Password.this, "invalid mail", Toast.LENGTH_LONG).show();
                } else{
                    Intent intent=new Intent (Reset_Password.this,Inbox_mail.class);
                    startActivity(intent);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The VolleyError's toString text, such as a timeout or no-connection error, is
                // shown as is.
                Toast.makeText(Reset_Password.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                // Volley calls getParams when building the POST body and form-encodes this map, so
                // typedEmail must already be set when the request is sent.
                Map<String, String> params = new HashMap<>();
                // The typed email address is sent as the "mail" parameter
                params.put("mail", typedEmail);

                return params;
            }

        };

        // The first attempt waits up to 50000 ms, that is 50 seconds, for a reply; retries follow
        // Volley's default count and each retry's timeout grows by the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue's cache is cleared before each request is added, so no stored response from an
        // earlier call is kept.
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }
}
