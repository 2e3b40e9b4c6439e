/*
 * Launches the manifest's launcher activity, SplashnewUpdated, through Screens.launch and checks
 * how it starts up. It asks for permissions in two rounds: Bluetooth scan and connect with code 4,
 * then location and storage with code 2. The tests also cover how it reacts to a denial, how it
 * asks to turn Bluetooth on, and its count to 100 %. At the end it opens New_Registration or
 * Typesof_testes depending on the saved login. Tests that are not about permissions or Bluetooth
 * call allow first, so nothing interrupts the count.
 */
package com.lanrobex.admin.app;

import static com.lanrobex.admin.app.Screens.allow;
import static com.lanrobex.admin.app.Screens.grant;
import static com.lanrobex.admin.app.Screens.launch;
import static com.lanrobex.admin.app.Screens.next;
import static com.lanrobex.admin.app.Screens.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashnewUpdatedTest {

    @Test
    public void countsToFullAndOpensRegistrationWithoutLogin() throws Exception {
        allow();
        // Values the splash is expected to reset: the battery level becomes " " and the connection
        // becomes "notconnected".
        prefs().edit().putString("batterylevel", "4").putString("Bluetoothconnection", "connected").apply();
        // A file already in DCIM/PDFTest, which the splash should delete before it moves on.
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/PDFTest"), "old.pdf");
        old.getParentFile().mkdirs();
        old.createNewFile();

        Activity splash = launch();
        // next waits up to 10 s for the count to finish and start the next screen.
        Intent started = next(splash);

        assertEquals(New_Registration.class.getName(), started.getComponent().getClassName());
        assertEquals("100 %", ((TextView) splash.findViewById(R.id.progresstext_id)).getText().toString());
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.newprogress_id)).getProgress());
        assertEquals(" ", prefs().getString("batterylevel", ""));
        assertEquals("notconnected", prefs().getString("Bluetoothconnection", ""));
        assertFalse(old.exists());
    }

    @Test
    public void opensTestTypesWithTheSavedNamesWhenLoggedIn() throws Exception {
        allow();
        // With logged set to "logged1", the splash opens Typesof_testes, with label taken from
        // Name and label1 from FName1.
        prefs().edit().putString("logged", "logged1").putString("Name", "Ann").putString("FName1", "Annie").apply();

        Intent started = next(launch());

        assertEquals(Typesof_testes.class.getName(), started.getComponent().getClassName());
        assertEquals("Ann", started.getStringExtra("label"));
        assertEquals("Annie", started.getStringExtra("label1"));
    }

    static SplashnewUpdated launchSplash() throws Exception {
        return (SplashnewUpdated) launch();
    }

    @Test
    public void asksForBluetoothPermissionsThenForLocation() throws Exception {
        // Nothing is granted yet, so the first request is the Bluetooth pair with code 4.
        SplashnewUpdated splash = launchSplash();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(4, asked.requestCode);
        assertArrayEquals(new String[]{BLUETOOTH_SCAN, BLUETOOTH_CONNECT}, asked.requestedPermissions);

        grant(BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        // Robolectric shows no permission dialog, so the result is delivered by hand. The
        // permissions are also granted in the shadow so the splash finds them granted when it
        // checks again.
        splash.onRequestPermissionsResult(4, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                asked.requestedPermissions);
    }

    @Test
    public void asksAgainAfterADenialWhileAndroidCanElseOpensTheSettings() throws Exception {
        grant(BLUETOOTH_SCAN, BLUETOOTH_CONNECT); // Android 13 and later grant no storage permission
        SplashnewUpdated splash = launchSplash();
        PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        PackageManager packages = splash.getPackageManager();

        // With a rationale allowed, a denial leads to a new request with code 2, which Robolectric
        // records as a started activity with the REQUEST_PERMISSIONS action.
        shadowOf(packages).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        splash.onRequestPermissionsResult(2, first.requestedPermissions, denied);
        PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(2, again.requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());

        // Without a rationale, a denial opens this app's details in the system settings and
        // finishes the splash.
        shadowOf(packages).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false);
        splash.onRequestPermissionsResult(2, first.requestedPermissions, denied);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", "com.lanrobex.admin.app", null), settings.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndARefusalClosesTheApp() throws Exception {
        allow();
        // With the adapter off, the splash asks the user to enable Bluetooth through
        // startActivityForResult.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SplashnewUpdated splash = launchSplash();
        Intent asked = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());

        // A cancelled enable request finishes the splash.
        shadowOf(splash).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());

        // With no Bluetooth support at all, the splash shows a toast and finishes instead of
        // asking.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        splash = launchSplash();
        assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void turningBluetoothOnGoesOnToTheCountAndOpensOneScreen() throws Exception {
        allow();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SplashnewUpdated splash = launchSplash();
        Intent asked = shadowOf(splash).getNextStartedActivity();

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The adapter is enabled before the result arrives, so the splash finds Bluetooth on when
        // it continues.
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, null);

        assertEquals(New_Registration.class.getName(), next(splash).getComponent().getClassName());
        // Runs the looper again after a pause to check that no second screen follows the first.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
