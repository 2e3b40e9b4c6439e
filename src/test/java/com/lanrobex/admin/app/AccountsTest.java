/*
 * Tests the registration, login, password reset and profile edit screens under Robolectric against
 * the backend process that Screens.backend starts. Each test checks what the screen opens or
 * toasts, and what the backend and the default shared preferences hold afterwards. register and
 * login post straight to the backend, so a test can create or read an account without driving a
 * screen. The other helpers wrap the Robolectric calls the tests repeat. Every address built by
 * mail carries RUN, so tests in the same run never share an account.
 */
package com.lanrobex.admin.app;

import static com.lanrobex.admin.app.Screens.next;
import static com.lanrobex.admin.app.Screens.nextName;
import static com.lanrobex.admin.app.Screens.post;
import static com.lanrobex.admin.app.Screens.prefs;
import static com.lanrobex.admin.app.Screens.type;
import static com.lanrobex.admin.app.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, reset password and edit profile, through the real screens and the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /** Each run gets its own addresses, as the stand-in keeps its accounts while it runs. */
    static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    /**
     * Runs once before any test in the class. Screens.backend returns as soon as port 443 accepts
     * a connection, and throws after about 30 s (300 tries of 100 ms).
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.backend();
    }

    /**
     * The local part is the name followed by RUN, so the same name in two runs gives two different
     * accounts.
     */
    static String mail(String name) {
        return name + RUN + "@example.com";
    }

    /**
     * The default serial "SN1" matches what fillRegistration types and what the edit test expects
     * in the login reply.
     */
    static void register(String mail, String first) throws Exception {
        register(mail, first, "SN1");
    }

    /**
     * Bypasses New_Registration and always uses the password "secret12", which login and the
     * screen tests type. Last name, country and company are fixed, which is why they are constant
     * in every expected reply.
     */
    static void register(String mail, String first, String serial) throws Exception {
        post("/api/registration_android.php", "first", first, "last", "Lee", "ctry", "NZ", "cmpny", "Wires",
                "mail", mail, "serial", serial, "pass", "secret12");
    }

    /**
     * Returns the backend's raw reply, which the tests compare to the profile joined by ",,",
     * starting with "1".
     */
    static String login(String mail) throws Exception {
        return post("/api/login_android.php", "mail", mail, "pass", "secret12");
    }

    /**
     * setup() runs the activity through create, start and resume and makes it visible, so its
     * views exist and its click listeners are set before a test clicks.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * performClick runs the listener at once, but any posting it starts may answer later; that is
     * why tests then wait with next or toasted.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls the main looper for up to 10 s until the latest toast equals text. Only the latest
     * toast is compared, so consecutive expectations in a test use different texts.
     */
    static boolean toasted(String text) throws InterruptedException {
        return until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills every field so that both emails match, the address has an @, and both passwords match
     * with 8 characters. Each check in registrationChecksTheFormBeforePosting then breaks exactly
     * one of these.
     */
    static void fillRegistration(Activity screen, String mail) {
        type(screen, R.id.first_name, "Ann", R.id.last_name, "Lee", R.id.new_country, "NZ", R.id.new_company, "Wires",
                R.id.new_email, mail, R.id.second_email, mail, R.id.new_pass, "secret12", R.id.new_Cpass, "secret12",
                R.id.serial_num, "SN1");
    }

    /**
     * The first submit creates the account. The second submit, with the same form on the same
     * screen, is refused because the address now exists, which sends the user to Login_Page.
     */
    @Test
    public void registersSavesTheProfileAndRefusesTheSameMailAgain() throws Exception {
        String mail = mail("reg");
        New_Registration screen = open(New_Registration.class);
        fillRegistration(screen, mail);

        click(screen, R.id.new_submit_register);

        assertEquals(Typesof_testes.class.getName(), nextName(screen));
        assertEquals("logged", prefs().getString("logged", ""));
        // Joins all saved fields into one string so a failure shows every field at once. The keys
        // here are the ones registration writes, unlike the numbered keys a login writes.
        assertEquals("Ann Lee Wires NZ " + mail + " SN1", prefs().getString("Name", "") + " " + prefs().getString("LName", "")
                + " " + prefs().getString("Company", "") + " " + prefs().getString("Country", "")
                + " " + prefs().getString("Email", "") + " " + prefs().getString("Serial", ""));
        assertEquals("1,,Ann,,Lee,,NZ,,Wires,," + mail + ",,SN1", login(mail));
        assertEquals("2", post("/api/mail/examples/test2.php", "mail", mail)); // the welcome mail went out

        click(screen, R.id.new_submit_register);

        assertEquals(Login_Page.class.getName(), nextName(screen));
        assertEquals("Email Already Exist,Please try logging in", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each step fixes the previous fault and introduces a new one, so every click fails on exactly
     * one check, in the order the screen tests them.
     */
    @Test
    public void registrationChecksTheFormBeforePosting() throws Exception {
        New_Registration screen = open(New_Registration.class);
        click(screen, R.id.new_submit_register);
        assertTrue(toasted("Please fill all form fields."));

        fillRegistration(screen, "ann@example.com");
        type(screen, R.id.second_email, "anne@example.com");
        click(screen, R.id.new_submit_register);
        assertTrue(toasted("Email doesn't match"));

        // "ann" matches in both fields but has no @, so it fails the address check rather than the
        // match check.
        type(screen, R.id.new_email, "ann", R.id.second_email, "ann");
        click(screen, R.id.new_submit_register);
        assertTrue(toasted("invalid email"));

        // "short" has 5 characters, under the 8 required.
        type(screen, R.id.new_email, "ann@example.com", R.id.second_email, "ann@example.com",
                R.id.new_pass, "short", R.id.new_Cpass, "short");
        click(screen, R.id.new_submit_register);
        assertTrue(toasted("password should be 8 characters"));

        type(screen, R.id.new_pass, "secret12", R.id.new_Cpass, "secret13");
        click(screen, R.id.new_submit_register);
        assertTrue(toasted("Password doesn't match"));
        // None of the five clicks started a screen, so each failure stopped the screen before it
        // moved on.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * A wrong password gives a toast. The right one opens Typesof_testes, passing the first name
     * as an extra and storing the profile under the numbered keys, with logged set to "logged1".
     */
    @Test
    public void logsInWithTheRightPasswordOnly() throws Exception {
        String mail = mail("login");
        register(mail, "Zoë", ""); // a profile field left empty is the last one of the reply
        Login_Page screen = open(Login_Page.class);

        click(screen, R.id.login_22);
        assertTrue(toasted("Please fill all form fields."));

        type(screen, R.id.email22, mail, R.id.pass_22, "wrongpass");
        click(screen, R.id.login_22);
        assertTrue(toasted("Incorrect email or password"));

        type(screen, R.id.pass_22, "secret12");
        click(screen, R.id.login_22);
        // next waits because the login reply arrives after the click returns.
        Intent started = next(screen);
        assertEquals(Typesof_testes.class.getName(), started.getComponent().getClassName());
        assertEquals("Zoë", started.getStringExtra("firstname"));
        assertEquals("logged1", prefs().getString("logged", ""));
        // The trailing space is the empty Serial6, because this account was registered with an
        // empty serial.
        assertEquals("Zoë Lee NZ Wires " + mail + " ", prefs().getString("FName1", "") + " " + prefs().getString("LName2", "")
                + " " + prefs().getString("Contr3", "") + " " + prefs().getString("Comp4", "")
                + " " + prefs().getString("Email5", "") + " " + prefs().getString("Serial6", ""));
    }

    /**
     * Reset checks run in this order: an empty field, a malformed address, an address the backend
     * does not know, and only then a known address opens Inbox_mail.
     */
    @Test
    public void resetsThePasswordOfAKnownAddressOnly() throws Exception {
        String mail = mail("reset");
        register(mail, "Cy");
        Reset_Password screen = open(Reset_Password.class);

        click(screen, R.id.reset_22);
        assertTrue(toasted("Enter your email"));
        type(screen, R.id.email223, "cy@");
        click(screen, R.id.reset_22);
        assertTrue(toasted("Invalid email"));

        // Well formed but never registered, so the message differs from the malformed case above.
        type(screen, R.id.email223, mail("nobody"));
        click(screen, R.id.reset_22);
        assertTrue(toasted("invalid mail"));

        type(screen, R.id.email223, mail);
        click(screen, R.id.reset_22);
        assertEquals(Inbox_mail.class.getName(), nextName(screen));
    }

    /**
     * Seeds the preferences the way a login leaves them, plus pass1, so Edit_profile starts
     * filled. Saving a new first name updates the backend account, sets logged to "logged3" and
     * stores the name under Nme.
     */
    @Test
    public void editsTheProfileOfALoggedInUser() throws Exception {
        String mail = mail("edit");
        register(mail, "Di");
        // apply() updates the in-memory preferences at once, so the screen opened next already
        // reads them.
        prefs().edit().putString("logged", "logged1").putString("FName1", "Di").putString("LName2", "Lee")
                .putString("Contr3", "NZ").putString("Comp4", "Wires").putString("Email5", mail)
                .putString("Serial6", "SN1").putString("pass1", "secret12").apply();
        Edit_profile screen = open(Edit_profile.class);
        assertEquals("Di Lee NZ Wires " + mail + " SN1", text(screen, R.id.first_name) + " " + text(screen, R.id.last_name)
                + " " + text(screen, R.id.new_country) + " " + text(screen, R.id.new_company)
                + " " + text(screen, R.id.new_email) + " " + text(screen, R.id.serial_edit));

        type(screen, R.id.first_name, "Dina");
        click(screen, R.id.save);

        assertEquals(Your_profile.class.getName(), nextName(screen));
        assertEquals("1,,Dina,,Lee,,NZ,,Wires,," + mail + ",,SN1", login(mail));
        assertEquals("logged3", prefs().getString("logged", ""));
        assertEquals("Dina", prefs().getString("Nme", ""));
    }

    @Test
    public void editChecksTheFieldsBeforePosting() throws Exception {
        Edit_profile screen = open(Edit_profile.class);
        click(screen, R.id.save);
        // An empty form is reported in an AlertDialog, not a toast, so the message is read from
        // the latest dialog.
        assertEquals("Enter all fields to continue",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With a first name typed the field check passes, and the 5-character password fails the
        // length check next.
        type(screen, R.id.first_name, "Ed", R.id.new_pass, "short", R.id.new_Cpass, "short");
        click(screen, R.id.save);
        assertTrue(toasted("password should be 8 characters"));

        type(screen, R.id.new_pass, "secret12", R.id.new_Cpass, "secret13");
        click(screen, R.id.save);
        assertTrue(toasted("Password should match"));
    }
}
