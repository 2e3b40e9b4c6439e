/*
 * Splash screen that lets the user into the app only after runtime permissions are granted and
 * Bluetooth is enabled, then fills a timed progress bar and picks the next screen from a saved
 * login state. Control runs onCreate → Bluetooth permission request (code 4) → permissionChecks →
 * location/storage request (code 2) → checkBlueTooth → proceedFurther. After each system dialog,
 * onRequestPermissionsResult or the enable-Bluetooth launcher re-enters that chain. proceedFurther
 * resets a few default shared preferences, empties a DCIM folder and starts a Timer whose ticks
 * update the views on the main thread. When the bar is full it opens either Typesof_testes or
 * New_Registration and finishes itself.
 */
package com.lanrobex.admin.app;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.FirebaseApp;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SplashnewUpdated extends AppCompatActivity{

    /**
     * Filled from default shared preferences in proceedFurther and read later by the timer
     * callback when it chooses the next screen.
     */
    String loginState,strname,username;
    private Timer timer;
    /**
     * Value shown by the bar; changed only inside the timer's main-thread runnable, in steps of 4
     * from 0.
     */
    private int progress=0;
    /**
     * Requested with request code 2; hasPermissions and canCheckPermissionAgain skip the storage
     * entries on newer API levels.
     */
    String[] PERMISSIONS = {ACCESS_FINE_LOCATION,WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE};
    /**
     * Stays empty below API 31, so hasBluetoothPermissions then returns true without checking
     * anything.
     */
    String[] PERMISSIONS_BLUETOOTH= {};
    /**
     * Toast labels for canCheckPermissionAgain, matched to PERMISSIONS by index: Location for the
     * first entry and Storage for the rest.
     */
    String[] PERMISSIONS_TEXT = {"Location","Storage"};
    /**
     * Its callback runs checkBlueTooth again on RESULT_OK and closes the task on any other result.
     */
    private ActivityResultLauncher<Intent> enableBluetoothLauncher;



    /**
     * From API 31 it first fills PERMISSIONS_BLUETOOTH with BLUETOOTH_CONNECT and BLUETOOTH_SCAN,
     * then returns false on the first one not granted; below API 31 the loop has nothing to check
     * and the result is true.
     */
    public boolean hasBluetoothPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PERMISSIONS_BLUETOOTH =new String[]{BLUETOOTH_CONNECT , BLUETOOTH_SCAN};
        for (String permission : PERMISSIONS_BLUETOOTH) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false on the first listed permission that is not granted, skipping
     * WRITE_EXTERNAL_STORAGE from API 30 and also READ_EXTERNAL_STORAGE from API 33. If every
     * checked entry passes, the result from API 31 is whether BLUETOOTH_SCAN is granted, and below
     * that true. For example, on API 33 only ACCESS_FINE_LOCATION and BLUETOOTH_SCAN decide the
     * result.
     */
    public boolean hasPermissions(String... permissionsList) {
        // The initial false is always overwritten by the API-level branch below.
        boolean performBluetoothPermission=false;
        for (String permission : permissionsList) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                if(!permission.equals(WRITE_EXTERNAL_STORAGE)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!permission.equals(READ_EXTERNAL_STORAGE)) {
                            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                                return false;
                            }
                        }
                    } else {
                        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            return false;
                        }
                    }
                }
            } else {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        // Because BLUETOOTH_SCAN is checked here, a denied scan permission makes permissionChecks
        // request PERMISSIONS again even when location and storage are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)
                performBluetoothPermission=true;
            else
                performBluetoothPermission = false;
        }else {
            performBluetoothPermission =true;
        }

        return performBluetoothPermission;
    }
    /**
     * Returns false only when a permission is neither granted nor has a rationale to show, which
     * is the case after it was permanently denied. On the first such permission it shows a toast
     * and stops checking. Index 0 is labelled "Location" and every later index "Storage", for
     * example i=2 uses PERMISSIONS_TEXT[1]. Like hasPermissions, it passes over the storage
     * permissions that Android no longer grants, and from API 31 it also checks BLUETOOTH_SCAN.
     */
    public boolean canCheckPermissionAgain(String... permissionList) {
        // status becomes false only right before a break, so the method returns false exactly when
        // the loop stopped on a permanently denied permission.
        boolean status=true;
        for(int i=0;i<permissionList.length;i++){
            // Storage permissions share the last label
            String permissionText = PERMISSIONS_TEXT[Math.min(i, PERMISSIONS_TEXT.length - 1)];
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // Same skipping rule as hasPermissions; a skipped entry leaves status unchanged.
                if(!permissionList[i].equals(WRITE_EXTERNAL_STORAGE) && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permissionList[i].equals(READ_EXTERNAL_STORAGE))){
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionList[i]) &&
                            ActivityCompat.checkSelfPermission(this,
                                    permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                        status=false;
                        Toast.makeText(this, "Allow "+permissionText+" permission in settings.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    else
                    {
                        status=true;
                    }
                }
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionList[i]) &&
                        ActivityCompat.checkSelfPermission(this,
                                permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    status=false;
                    Toast.makeText(this, "Allow "+permissionText+" permission in settings.", Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    status=true;
                }
            }
           // This scan check sits inside the loop, so it runs after every entry, skipped ones
           // included. On API 31+ a permanently denied scan permission therefore stops the loop in
           // the first iteration, unless the location check already broke.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
               if (!ActivityCompat.shouldShowRequestPermissionRationale(this, BLUETOOTH_SCAN) &&
                       ActivityCompat.checkSelfPermission(this,
                               BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                   status = false;
                   Toast.makeText(this, "Allow Nearby device(Bluetooth) permission in settings.", Toast.LENGTH_SHORT).show();
                   break;
               } else {
                   status = true;
               }
           }
        }
        return status;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splashnew);

        // Firebase starts before any permission prompt, so it is initialized even if the user
        // later leaves from a permission or Bluetooth dialog.
        FirebaseApp.initializeApp(this);

        // Activity-result launchers must be registered before the activity is started, hence here
        // in onCreate. After RESULT_OK the adapter is on, so checkBlueTooth goes on to
        // proceedFurther.
        enableBluetoothLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        checkBlueTooth();
                    } else {
                        // finishAffinity finishes this activity and the ones below it in the same
                        // task, so refusing to enable Bluetooth ends the flow.
                        this.finishAffinity();
                    }
                });

        AppCenter.start(getApplication(),"<APP_CENTER_APP_SECRET>",
                Analytics.class, Crashes.class);

        // On API 31+ missing Bluetooth permissions are requested with code 4 and
        // onRequestPermissionsResult continues the chain; below API 31 hasBluetoothPermissions is
        // always true, so the else branch runs directly.
        if(!hasBluetoothPermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                ActivityCompat.requestPermissions(this, new String[]{BLUETOOTH_SCAN, BLUETOOTH_CONNECT}, 4);
        }
        else
            permissionChecks();
    }
    /**
     * Goes straight to the Bluetooth check when PERMISSIONS (and, from API 31, BLUETOOTH_SCAN) are
     * granted; otherwise asks again with code 2, whose answer arrives in
     * onRequestPermissionsResult.
     */
    void permissionChecks()
    {
        if(hasPermissions(PERMISSIONS)) {
            checkBlueTooth();
        }else{
            ActivityCompat.requestPermissions(this, PERMISSIONS,2);

        }
    }
    /**
     * Ends in one of three ways: with no adapter the task closes, a disabled adapter gets the
     * system enable dialog through enableBluetoothLauncher, and an enabled one moves on to
     * proceedFurther.
     */
    void checkBlueTooth(){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device doesn't support Bluetooth
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            this.finishAffinity();
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBluetoothLauncher.launch(enableBtIntent);
        }else{
            proceedFurther();
        }
    }
    private void proceedFurther()
    {

        final ProgressBar pb = findViewById(R.id.newprogress_id);// Get the Progress Bar control from .XML file

        // "batterylevel" is reset to a single space, not removed, each time the splash gets past
        // its checks.
        SharedPreferences.Editor batteryEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();//Clear pref on starting Interaction
        batteryEditor.putString("batterylevel", " ");
        batteryEditor.apply();

        // Kept in fields because the timer callback reads them about 2.5 s later.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); //Get login condition pref from shared Prefernce
        loginState = prefs.getString("logged", "");
        strname = prefs.getString("Name", "");
        username=prefs.getString("FName1","");

        SharedPreferences.Editor connectionEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        // Both entries are written on every launch, so any connection state left from an earlier
        // session is reset to notconnected.
        connectionEditor.putString("godevicelist","godevicelist");
        connectionEditor.putString("Bluetoothconnection","notconnected");

        connectionEditor.apply();

        // Deletes only the direct children of DCIM/PDFTest; File.delete fails on a subfolder that
        // is not empty, and the delete results are ignored.
        File directory=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/PDFTest");
        // Remove the contents of the folder
        if (directory.isDirectory())
        {
            String[] children = directory.list();
            // list() returns null on an I/O error, and this check then skips the deletion loop.
            if(children!=null) {
                for (int i = 0; i < children.length; i++) {
                    new File(directory, children[i]).delete();
                }
            }
        }
        pb.setProgress(0);
        timer = new Timer();
        // Ticks every 100 ms and adds 4 per tick. The value reaches 100 after 25 ticks (about 2.5
        // s), and the next tick navigates away. The text and the bar both show the value after the
        // increment (4 % to 100 %).
        timer.schedule(new TimerTask() {
            public void run() {
                // A TimerTask runs on the Timer's own thread, so the view updates and the progress
                // change are posted to the main thread.
                SplashnewUpdated.this.runOnUiThread(new Runnable() {
                    public void run() {

                        if(progress<100)
                        {
                            final TextView tv = findViewById(R.id.progresstext_id);

                            progress = progress + 4;
                            pb.setProgress(progress);
                            tv.setText(progress + " %");
                        }
                        else
                        {
                            // cancel stops further ticks, so this tick alone starts the next
                            // screen.
                            timer.cancel();
                            // loginState falls back to "", so equals() never sees null. Any value
                            // other than the three listed goes to registration.
                            if (loginState.equals("logged")||loginState.equals("logged1")||loginState.equals("logged3")) {
                                // "label" carries the saved Name and "label1" the saved FName1.
                                Intent intent = new Intent(SplashnewUpdated.this, Typesof_testes.class);
                                intent.putExtra("label", strname);
                                intent.putExtra("label1", username);

                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                // Finishing the splash means Back from the next screen does not
                                // return here.
                                finish();
                            } else {
                                Intent intent = new Intent(SplashnewUpdated.this, New_Registration.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * Code 4 always continues to permissionChecks, whatever the user chose. Any other code with an
     * empty grantResults, which Android delivers when a request is interrupted, leads to no
     * action. Otherwise granted permissions go on to checkBlueTooth, a denial that can still be
     * asked again is requested again, and a permanent denial opens the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        if (requestCode == 4) {
            permissionChecks();
        } else if (grantResults.length > 0) {
            if (hasPermissions(PERMISSIONS)) {
                checkBlueTooth();
            } else if (canCheckPermissionAgain(PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 2);
            } else {
                //Go to setting and open the location/storage permissions
                goToSetting();
            }
        }
    }
    /**
     * Opens this app's system details page, where permissions can be granted by hand, and finishes
     * the splash, so the checks start over only when the activity is created again.
     */
    private void goToSetting()
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
        finish();
    }
}
