package com.lanrobex.admin.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test helpers: starting screens as Android does, the stand-in backend, waiting for the app. */
class Screens {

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
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Runs the main looper until done holds (10 s at most); returns whether it does. */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The next screen that the activity starts, waited for; null when none. */
    static Intent next(Activity activity) throws InterruptedException {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextName(Activity activity) throws InterruptedException {
        Intent next = next(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Types into the views: id, text, id, text ... */
    static void type(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Starts the stand-in backend (stubs/Backend.java) once per JVM and waits until it answers. */
    static void backend() throws Exception {
        if (System.getProperty("backend.pid") == null) {
            Process backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/Backend.java", "target/stub.p12")
                    .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
            System.setProperty("backend.pid", String.valueOf(backend.pid()));
        }
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in backend did not start: see target/backend.log");
    }

    /** Posts a form to the stand-in backend: path, then name, value, name, value ... */
    static String post(String path, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://app-backend.example" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
