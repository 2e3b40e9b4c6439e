/*
 * Drives DeviceListActivity with Robolectric's shadow Bluetooth. The tests cover closing when
 * Bluetooth LE is missing or the adapter is off, listing a device the shadow scanner reports and
 * returning its address, and the no-device state after ten seconds followed by a new search. Each
 * test starts from the state bluetoothLe sets and changes only the condition it checks.
 */
package com.lanrobex.admin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    /**
     * Sets the LE feature on, grants the scan permission and enables the adapter, so the screen
     * stays open and scans unless a test turns one of these off.
     */
    @Before
    public void bluetoothLe() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Screens.grant(Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void closesWithoutBluetoothLeOrWithBluetoothOff() {
        // Bluetooth off and LE missing both give the same ble_not_supported toast and finish the
        // screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        assertEquals(list.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());

        // Turns the adapter back on before removing the feature, so the second launch fails on the
        // missing feature alone.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        assertEquals(list.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void listsTheScannedDeviceAndReturnsItsAddress() {
        BluetoothDevice tester = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(tester).setName("Cable tester");
        // The shadow scanner delivers this result, with RSSI -50 and timestamp 0, to the scan the
        // screen starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(tester, null, -50, 0));

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        assertEquals(list.getString(R.string.scanning), text(list.findViewById(R.id.tvHeader)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.progress).getVisibility());
        // Until the looper runs, the result has not reached the list, and the header still reads
        // scanning with the progress bar shown.
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = list.findViewById(R.id.new_devices);
        // Builds row 0 straight from the adapter, without waiting for a layout pass.
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("Cable tester", text(row.findViewById(R.id.name)));
        assertEquals("00:11:22:33:AA:BB", text(row.findViewById(R.id.address)));

        // Clicking the row sets RESULT_OK with the address under EXTRA_DEVICE and finishes the
        // screen.
        shadowOf(devices).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("00:11:22:33:AA:BB", shadowOf(list).getResultIntent().getStringExtra(BluetoothDevice.EXTRA_DEVICE));
        assertTrue(list.isFinishing());
    }

    @Test
    public void showsNoDeviceAfterTenSecondsAndSearchesAgain() {
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // Advances the looper clock by 10 s, running every task delayed up to then. No scan result
        // was added, so the screen shows no device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNoDevice).getVisibility());
        assertEquals(list.getString(R.string.select_device), text(list.findViewById(R.id.tvHeader)));

        // A new search hides the no-device text and sets the header back to scanning.
        list.findViewById(R.id.btn_search).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.tvNoDevice).getVisibility());
        assertEquals(list.getString(R.string.scanning), text(list.findViewById(R.id.tvHeader)));
    }
}
