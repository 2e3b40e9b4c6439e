package com.lanrobex.admin.app;

import static com.lanrobex.admin.app.Screens.allow;
import static com.lanrobex.admin.app.Screens.launch;
import static com.lanrobex.admin.app.Screens.next;
import static com.lanrobex.admin.app.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashnewUpdatedTest {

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

        assertEquals(Typesof_testes.class.getName(), started.getComponent().getClassName());
        assertEquals("Ann", started.getStringExtra("label"));
        assertEquals("Annie", started.getStringExtra("label1"));
    }
}
