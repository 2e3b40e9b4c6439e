package com.lanrobex.admin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashnewUpdatedTest {

    /** Starts the manifest's launcher activity as Android does. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The permissions granted and Bluetooth on, as a user would leave them. */
    static void allow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Runs the main looper until the activity starts another screen (10 s at most). */
    static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(50);
        }
        return null;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void countsToFullAndOpensRegistrationWithoutLogin() throws Exception {
        allow();
        prefs().edit().putString("batterylevel", "4").putString("Bluetoothconnection", "connected").apply();
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/PDFTest"), "old.pdf");
        old.getParentFile().mkdirs();
        old.createNewFile();

        Activity splash = launch();
        Intent started = next(splash);

        assertEquals(New_Registration.class.getName(), started.getComponent().getClassName());
        assertEquals("100 %", ((TextView) splash.findViewById(R.id.progresstext_id)).getText().toString());
        assertEquals(" ", prefs().getString("batterylevel", ""));
        assertEquals("notconnected", prefs().getString("Bluetoothconnection", ""));
        assertFalse(old.exists());
    }

    @Test
    public void opensTestTypesWithTheSavedNamesWhenLoggedIn() throws Exception {
        allow();
        prefs().edit().putString("logged", "logged1").putString("Name", "Ann").putString("FName1", "Annie").apply();

        Intent started = next(launch());

        assertNotNull(started);
        assertEquals(Typesof_testes.class.getName(), started.getComponent().getClassName());
        assertEquals("Ann", started.getStringExtra("label"));
        assertEquals("Annie", started.getStringExtra("label1"));
    }
}
