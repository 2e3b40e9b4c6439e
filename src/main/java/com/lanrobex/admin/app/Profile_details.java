/*
 * Shows the user's name, email and company read from the app's default shared preferences, and
 * lets the user enter a buddy name and phone number. Pressing save writes both buddy values plus a
 * "saved" marker back to the same preferences. On later launches that marker makes onCreate refill
 * the buddy inputs. The "buddyphoneNumber" key is also read by Reset_Password, so renaming it here
 * would change what that screen reads.
 */
package com.lanrobex.admin.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Profile_details  extends AppCompatActivity {

    public   static final String mypreference = "mypref";
    String name, email;
    TextView nameView, companyname, emailView;
    String companyValue;
    String buddyname, buddyphone, saved;
    Button saveProfile;
    EditText buddyNameInput, buddyPhoneInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_details);

        nameView=findViewById(R.id.name_tester);
        emailView=findViewById(R.id.text_email);
        companyname=findViewById(R.id.compname);
        buddyNameInput = findViewById(R.id.buddy_name);
        buddyPhoneInput = findViewById(R.id.buddy_phnnum);
        saveProfile = findViewById(R.id.save_profile);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each getString falls back to an empty string, so a missing key leaves its TextView blank
        // rather than passing null to setText.
        companyValue = prefs.getString("Company", "");
        name = prefs.getString("Name", "");
        email = prefs.getString("Email", "");
        buddyphone = prefs.getString("buddyphoneNumber", "");
        buddyname = prefs.getString("buddyName", "");
        saved = prefs.getString("saved","");

        nameView.setText(name);
        emailView.setText(email);
        companyname.setText(companyValue);

        // The marker only holds "saved" after the save button has run at least once; before that
        // the buddy inputs stay empty and clickable.
        if(saved.equals("saved")){
            buddyNameInput.setText(buddyname);
            buddyPhoneInput.setText(buddyphone);
            buddyNameInput.setClickable(false);
            buddyPhoneInput.setClickable(false);
        }

        saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input is trimmed before storing, so " 0412 " is saved as "0412"; an empty field
                // is still saved and still sets the marker.
                buddyphone=buddyPhoneInput.getText().toString().trim();
                buddyname=buddyNameInput.getText().toString().trim();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("saved", "saved");
                editor.putString("buddyphoneNumber", buddyphone);
                editor.putString("buddyName", buddyname);
                editor.apply();
                Toast.makeText(Profile_details.this, "saved", Toast.LENGTH_SHORT).show();
                Toast.makeText(Profile_details.this, buddyphone, Toast.LENGTH_SHORT).show();


            }
        });



    }
}
