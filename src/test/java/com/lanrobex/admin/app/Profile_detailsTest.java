/*
 * Checks that Profile_details shows the name, email and company saved in the default preferences.
 * The buddy name and phone saved from one instance must show again in a newly created instance.
 */
package com.lanrobex.admin.app;

import static com.lanrobex.admin.app.Screens.prefs;
import static com.lanrobex.admin.app.Screens.type;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Profile_detailsTest {

    /**
     * Appends '|' after each view's text, so an empty view adds a bare '|'. For example, three
     * filled fields and two empty buddy fields end in "|||".
     */
    static String texts(Profile_details screen, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) shown.append(((TextView) screen.findViewById(id)).getText()).append('|');
        return shown.toString();
    }

    @Test
    public void showsTheProfileAndKeepsTheBuddy() {
        prefs().edit().putString("Name", "Ann").putString("Email", "ann@example.com").putString("Company", "Wires").apply();
        Profile_details screen = Robolectric.buildActivity(Profile_details.class).setup().get();
        assertEquals("Ann|ann@example.com|Wires|||",
                texts(screen, R.id.name_tester, R.id.text_email, R.id.compname, R.id.buddy_name, R.id.buddy_phnnum));

        // The second screen shows " Bob " as "Bob", so the saved buddy name has its surrounding
        // spaces removed.
        type(screen, R.id.buddy_name, " Bob ", R.id.buddy_phnnum, "021 555");
        screen.findViewById(R.id.save_profile).performClick();

        Profile_details again = Robolectric.buildActivity(Profile_details.class).setup().get();
        assertEquals("Bob|021 555|", texts(again, R.id.buddy_name, R.id.buddy_phnnum));
    }
}
