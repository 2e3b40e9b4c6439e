/*
 * Collects a new account's details, validates them locally, then makes two chained POST requests:
 * the registration itself, and, only after the server accepts it, a second request carrying the
 * email address. Each submit tap runs its checks in a fixed order (required fields, matching
 * emails, email pattern, password length, confirmation), and the first failure shows a toast and
 * stops. A "#" reply stores the profile in default shared preferences and calls Email(), whose
 * reply chooses between the login screen and Typesof_testes. The progress dialog stays up across
 * both requests.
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

public class New_Registration extends AppCompatActivity {
    /**
     * The trimmed text of these inputs is copied into the S-prefixed string fields by
     * CheckEditTextIsEmptyOrNot, and the request builders read those string fields.
     */
    EditText name, email, password, company, cpassword, country, secemail, lname, serialnum;
    TextView login;
    ImageView submit;
    ProgressDialog progressDialog;
    Boolean CheckEditText;
    /**
     * Built on first use and shared by the registration request and the follow-up email request.
     */
    RequestQueue requestQueue;
    String Sname, Semail, Ssecemail, Spass, Scpass, Scntry, Slast, Sserial;
    String Scompany;
    private final Context context = this;
    private static final String URL_FOR_REGISTRATION = "https://app-backend.example/api/registration_android.php";
    private static final String URL_FOR_EMAIL = "https://app-backend.example/api/mail/examples/test2.php";
    public String saved;
    public String buddyphone;
    ImageView home,folder,chat,profile,help;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    String emailPattern2 = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+\\.+[a-z]+";

    // Patterns accepting most printable ASCII characters
    String emailPattern3 = "[a-zA-Z0-9 !\\\"#$%&'()*+,-./:;<=>?@\\\\[\\\\]^_`{|}~]+@[a-zA-Z0-9 !\\\"#$%&'()*+,-./:;<=>?@\\\\[\\\\]^_`{|}~]+\\.+[a-zA-Z0-9 !\\\"#$%&'()*+,-./:;<=>?@\\\\[\\\\]^_`{|}~]+\\.+[a-zA-Z0-9 !\\\"#$%&'()*+,-./:;<=>?@\\\\[\\\\]^_`{|}~]+";

    String emailPattern4 = "[a-zA-Z0-9 !\\\"#$%&'()*+,-./:;<=>?@\\\\[\\\\]^_`{|}~]+@[a-zA-Z0-9 !\\\"#$%&'()*+,-./:;<=>?@\\\\[\\\\]^_`{|}~]+\\.+[a-zA-Z0-9 !\\\"#$%&'()*+,-./:;<=>?@\\\\[\\\\]^_`{|}~]+";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_layout);
        name = findViewById(R.id.first_name);
        lname = findViewById(R.id.last_name);
        country = findViewById(R.id.new_country);
        login = findViewById(R.id.new_login);
        company = findViewById(R.id.new_company);
        password = findViewById(R.id.new_pass);
        email = findViewById(R.id.new_email);
        secemail = findViewById(R.id.second_email);
        cpassword = findViewById(R.id.new_Cpass);
        serialnum = findViewById(R.id.serial_num);
        submit = findViewById(R.id.new_submit_register);
        progressDialog = new ProgressDialog(New_Registration.this);
        buddyphone = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("buddyphoneNumber","");
        login.setPaintFlags(login.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //bottom navigation bar
        home =findViewById(R.id.home_id);
        folder =findViewById(R.id.folder_id);
        chat = findViewById(R.id.chat_id);
        profile =findViewById(R.id.profile_id);
        help = findViewById(R.id.help_id);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping home shows a toast instead of opening another screen.
                Toast.makeText(New_Registration.this.context, "You are not registered", Toast.LENGTH_SHORT).show();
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

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form is not finished, so pressing back from the login screen returns to it
                // with its text intact.
                Intent intent = new Intent(New_Registration.this, Login_Page.class);
                startActivity(intent);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refreshes every S field from the inputs; the nested checks below read those
                // values, so this call must come first.
                CheckEditTextIsEmptyOrNot();
                if (CheckEditText) {
                    if(Semail.equals(Ssecemail)) {
                        // Any one of the four patterns is enough, and the checks stop at the first
                        // one that matches.
                        if(Semail.matches(emailPattern) || Semail.matches(emailPattern2)|| Semail.matches(emailPattern3)|| Semail.matches(emailPattern4)){
                            // The length is taken after trimming, so "pass 12 " counts as 7
                            // characters and is rejected, while "abcdefgh" passes.
                            if (Spass.length()<8) {
                                password.setText("");
                                cpassword.setText("");
                                Toast.makeText(New_Registration.this, "password should be 8 characters", Toast.LENGTH_SHORT).show();
                            }else if (Scpass.equals(Spass)) {
                                    //registration process
                                UserRegistration();
                            } else {
                                // The confirmation is not part of the empty check, so a blank
                                // confirmation reaches this branch, because Spass is already known
                                // to be non-empty.
                                password.setText("");
                                cpassword.setText("");
                                Toast.makeText(New_Registration.this, "Password doesn't match", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Only the first email box is cleared; the confirmation box keeps its
                            // text.
                            email.setText("");
                            Toast.makeText(New_Registration.this, "invalid email", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(New_Registration.this, "Email doesn't match", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(New_Registration.this, "Please fill all form fields.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Scpass is read but left out of the emptiness test, which covers the other eight fields; the
     * confirmation is checked later by comparing it with the password.
     */
    public void CheckEditTextIsEmptyOrNot() {
        Sname = name.getText().toString().trim();
        Scompany = company.getText().toString().trim();
        Semail = email.getText().toString().trim();
        Ssecemail = secemail.getText().toString().trim();
        Scntry = country.getText().toString().trim();
        Spass = password.getText().toString().trim();
        Scpass = cpassword.getText().toString().trim();
        Slast = lname.getText().toString().trim();
        Sserial = serialnum.getText().toString().trim();
        CheckEditText=(!TextUtils.isEmpty(Sname) && !TextUtils.isEmpty(Semail)&&
                !TextUtils.isEmpty(Ssecemail)&& !TextUtils.isEmpty(Spass)&&
                !TextUtils.isEmpty(Slast)&& !TextUtils.isEmpty(Scntry)
                &&!TextUtils.isEmpty(Scompany) && !TextUtils.isEmpty(Sserial));
    }
    /**
     * Sends the form as a high-priority POST. A success reply passes control to Email() without
     * closing the dialog.
     */
    private void UserRegistration() {
        progressDialog.setMessage("Please wait, we are sending your data to server");
        progressDialog.show();

        // Creating string request with post method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_FOR_REGISTRATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        //trinming the repose string to remove spaces before and after the server text chats
                        String trimmerString = ServerResponse.trim();

                        // The empty check comes first because charAt(0) on an empty string would
                        // throw. An empty reply yields "" and falls to the last branch.
                        String subst = trimmerString.isEmpty() ? "" : String.valueOf(trimmerString.charAt(0));
                        // Success is signalled only by a leading "#", so "#17" counts, while "2"
                        // and any other text do not.
                        if (subst.equals("#")){
                            //storing data in shared preferences
                            final SharedPreferences sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            final SharedPreferences.Editor editor = sharedPreferences.edit();
                            // These keys differ from the ones Login_Page writes, except logged and
                            // Email5, and logged is set to "logged" here rather than "logged1".
                            editor.putString("logged","logged");
                            editor.putString("Name",Sname);
                            editor.putString("LName",Slast);
                            editor.putString("Company",Scompany);
                            editor.putString("Country",Scntry);
                            editor.putString("Email",Semail);
                            editor.putString("Email5",Semail);
                            editor.putString("Serial",Sserial);
                            editor.putString("password1122",Spass);
                            editor.apply();
                            // The dialog stays visible; Email() dismisses it in both of its
                            // callbacks.
                            Email();
                        } else if (trimmerString.equals("2")) {
                            Toast.makeText(New_Registration.this, "Email Already Exist,Please try logging in",Toast.LENGTH_LONG).show();
                            // Hiding the progress dialog after all task complete.
                            progressDialog.dismiss();
                            // The reply must be exactly "2" after trimming. The user is sent to
                            // the login screen, and this form stays in the back stack.
                            Intent intent = new Intent(New_Registration.this, Login_Page.class);
                            startActivity(intent);
                       } else {
                            // Any other reply, including an empty one, is reported as a network
                            // error.
                            progressDialog.dismiss();
                            Toast.makeText(New_Registration.this, "Network Error", Toast.LENGTH_SHORT).show();
                       }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Hiding the progress dialog after all task complete.
                        progressDialog.dismiss();
                        // Showing error message if something goes wrong.
                        Toast.makeText(New_Registration.this, "Network Error", Toast.LENGTH_SHORT).show();
                        // Two toasts are shown one after the other: a generic message, then
                        // Volley's error text.
                        Toast.makeText(New_Registration.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Priority getPriority()  {
                return Priority.HIGH;
            }

            // Sends seven of the form values, leaving out the second email and the confirmation,
            // all taken from the last CheckEditTextIsEmptyOrNot call.
            @Override
            protected Map<String, String> getParams() {

                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("first",Sname);
                params.put("mail", Semail);
                params.put("pass", Spass);
                params.put("last", Slast);
                params.put("ctry", Scntry);
                params.put("cmpny", Scompany);
                params.put("serial", Sserial);
                return params;
            }

        };

        // Creating RequestQueue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        // Clears the shared queue's cache before each send so that no stored response is reused.
        requestQueue.getCache().clear();
        // Adding the StringRequest object into requestQueue.
        int socketTimeout = 50000;
        // Sets a 50-second timeout for each attempt and keeps Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * The second step of registration: it posts only the address and routes on the reply. It is
     * called from the registration success branch, so the preferences are already written when it
     * is sent.
     */
    private void Email() {
        // Creating string request with post method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_FOR_EMAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        //trinming the repose string to remove spaces before and after the server text chats
                        String trimmerString = ServerResponse.trim();
                            // Hiding the progress dialog after all task complete.
                            progressDialog.dismiss();
                            // Only an exact "2" leads to the login screen; every other reply,
                            // including an empty one, opens Typesof_testes.
                            if (trimmerString.equals("2")) {
                                Toast.makeText(New_Registration.this, "Email Already Exist",Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(New_Registration.this, Login_Page.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(New_Registration.this, Typesof_testes.class);
                                startActivity(intent);
                            }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Hiding the progress dialog after all task complete.
                        progressDialog.dismiss();
                        // Showing error message if something goes wrong.
                        Toast.makeText(New_Registration.this, "Network Error", Toast.LENGTH_SHORT).show();
                        Toast.makeText(New_Registration.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {


            // getPriority is not overridden here, so this request runs at Volley's normal
            // priority, unlike the registration request.
            @Override
            protected Map<String, String> getParams() {

                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("mail", Semail);
                return params;
            }

        };

        // Creating RequestQueue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        // Adding the StringRequest object into requestQueue.
        int socketTimeout = 50000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
