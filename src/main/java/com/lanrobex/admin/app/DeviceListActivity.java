/*
 * Lets the user pick a Bluetooth LE device and returns its address to the caller as the activity
 * result. onCreate checks that an enabled adapter with LE support exists, then starts a scan at
 * once; the search button starts a new one. Each scan runs for SCAN_PERIOD, and results go into
 * deviceList, the same list that DevicesListAdapter shows. The mScanning flag stops scans from
 * overlapping, a Handler runnable ends each scan, and onStop also ends it. On Android 12 and
 * later, every scan start, scan stop and row bind first checks BLUETOOTH_SCAN, and without it the
 * activity shows a toast and calls finishAffinity.
 */
package com.lanrobex.admin.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends Activity {
    /**
     * Scan length in milliseconds: 10000 ms is 10 seconds, after which the posted runnable ends
     * the scan.
     */
    private static final long SCAN_PERIOD = 10000;
    ProgressBar progress;
    View vLine;
    TextView  tvHeader,tvNoDevice;
    ImageView searchButton;
    ListView newDevicesListView;
    DevicesListAdapter deviceAdapter;
    /**
     * The same instance is passed to deviceAdapter, so the scan callback can append here and then
     * notify the adapter, and a clicked row's index points straight into this list.
     */
    ArrayList<BluetoothDevice> deviceList;

    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * Set to true when a scan starts and back to false in stopScanning; while it is true,
     * scanLeDevice does nothing, so repeated button taps cannot start a second scan.
     */
    private boolean mScanning;
    /**
     * Replaced on each scan so that it holds only the pending stop runnable for the current scan.
     */
    private Handler handler;

    /**
     * Does not call super, so the back key only sets finish-on-touch-outside to false and the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        setFinishOnTouchOutside(false);
    }
    /**
     * Rows come from deviceList in order, so the clicked index picks the matching device.
     */
    private final AdapterView.OnItemClickListener mDeviceClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int index, long arg3) {
            BluetoothDevice selectedDevice = deviceList.get(index);
            Bundle bundle = new Bundle();
            // The caller reads the address back from the result Intent under the EXTRA_DEVICE key.
            bundle.putString(BluetoothDevice.EXTRA_DEVICE,selectedDevice.getAddress());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
    @SuppressLint("MissingPermission")
    private final ScanCallback leScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Uses BluetoothDevice equality, so repeated advertisements from one device add just
            // one row.
            if (!deviceList.contains(result.getDevice())){
                deviceList.add(result.getDevice());
                deviceAdapter.notifyDataSetChanged();
            }
        }



    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        tvHeader = findViewById(R.id.tvHeader);
        searchButton = findViewById(R.id.btn_search);
        newDevicesListView =  findViewById(R.id.new_devices);
        tvNoDevice = findViewById(R.id.tvNoDevice);
        vLine = findViewById(R.id.vLine);
        progress = findViewById(R.id.progress);
        deviceList = new ArrayList<>();
        deviceAdapter = new DevicesListAdapter(DeviceListActivity.this, deviceList);
        newDevicesListView.setAdapter(deviceAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

            // If there is no adapter, Bluetooth is off, or LE is unsupported, the activity shows a
            // toast and closes before the scanner or the search button is set up.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled() || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

        bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanLeDevice();
            }
        });
        // The first scan starts without waiting for the user to press search.
        scanLeDevice();
    }


    @SuppressLint("MissingPermission")
    private void scanLeDevice() {
        if (!mScanning) {
            // Drops the last scan's results and hides the "no device" label before the new scan
            // begins.
            deviceList.clear();
            deviceAdapter.notifyDataSetChanged();
            tvNoDevice.setVisibility(View.GONE);
            // Stops scanning after a pre-defined scan period.
            if (handler != null) {
                // A stop runnable can still be pending, for example after onStop ended a scan
                // early; removing it keeps it from cutting the new scan short.
                handler.removeCallbacksAndMessages(null);
            }

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When nothing was found during the 10-second window, shows the "no device"
                    // label before the scan stops.
                    if (deviceList.size()==0){
                        tvNoDevice.setVisibility(View.VISIBLE);
                    }
                    stopScanning();
                }
            }, SCAN_PERIOD);

            tvHeader.setText(R.string.scanning);
            // The flag is set before the permission check, so on the denied path it stays true as
            // the activity closes.
            mScanning = true;
            // Android 12 and later need the BLUETOOTH_SCAN runtime permission. Without it,
            // finishAffinity closes this activity together with those below it in the task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                if (ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                    bluetoothLeScanner.startScan(leScanCallback);
                    searchButton.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.VISIBLE);
                    vLine.setVisibility(View.GONE);
                }else {
                    Toast.makeText(this, "Please grant bluetooth permission", Toast.LENGTH_SHORT).show();
                    finishAffinity();
                }
            } else{
                bluetoothLeScanner.startScan(leScanCallback);
                searchButton.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Clears the scan flag, stops the LE scan, and puts back the search button, the divider and
     * the "select device" header.
     */
    @SuppressLint("MissingPermission")
    private void stopScanning() {
        mScanning = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if (ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                // Any exception from stopScan is swallowed so that the UI is still reset. This
                // covers the case where no scan is running, or where no scanner was obtained
                // because onCreate returned early.
                try {
                    bluetoothLeScanner.stopScan(leScanCallback);
                } catch (Exception ignored) {
                }
                searchButton.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                vLine.setVisibility(View.VISIBLE);
                tvHeader.setText(R.string.select_device);
            }else {
                Toast.makeText(this, "Please grant bluetooth permission", Toast.LENGTH_SHORT).show();
                finishAffinity();
            }
        } else{
            try {
                bluetoothLeScanner.stopScan(leScanCallback);
            } catch (Exception ignored) {
            }
            searchButton.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            vLine.setVisibility(View.VISIBLE);
            tvHeader.setText(R.string.select_device);
        }
    }
    /**
     * Ends the scan whenever the activity leaves the screen; the pending runnable is left in place
     * and will later call stopScanning again.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopScanning();

    }
    /**
     * Shows the list it was given, the same object as deviceList, so changes to that list appear
     * after notifyDataSetChanged.
     */
    static class DevicesListAdapter extends BaseAdapter{
        Context context;
        List<BluetoothDevice> devices;

        public DevicesListAdapter(Context context, List<BluetoothDevice> devices) {
            this.context = context;
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position.
            return position;
        }

        @SuppressLint("MissingPermission")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BluetoothDevice data = devices.get(position);
            // Inflates a new row on every call instead of reusing convertView.
            View view = LayoutInflater.from(context).inflate(R.layout.device_element,null);
            TextView  deviceAddress = view.findViewById(R.id.address);
            TextView deviceName = view.findViewById(R.id.name);
            TextView paired = view.findViewById(R.id.paired);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                    deviceName.setText(data.getName());
                    deviceAddress.setText(data.getAddress());
                    deviceName.setTextColor(Color.WHITE);
                    deviceAddress.setTextColor(Color.WHITE);

                    // The "paired" label shows only for devices already bonded with this phone.
                    if (data.getBondState() == BluetoothDevice.BOND_BONDED) {
                        paired.setVisibility(View.VISIBLE);
                    } else {
                        paired.setVisibility(View.GONE);
                    }
                }else {
                    Toast.makeText(context,"Please grant bluetooth permission", Toast.LENGTH_SHORT).show();
                    ((Activity) context).finishAffinity();
                    return null;
                }
            } else {
                deviceName.setText(data.getName());
                deviceAddress.setText(data.getAddress());
                deviceName.setTextColor(Color.WHITE);
                deviceAddress.setTextColor(Color.WHITE);

                if (data.getBondState() == BluetoothDevice.BOND_BONDED) {
                    paired.setVisibility(View.VISIBLE);
                } else {
                    paired.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }
}
