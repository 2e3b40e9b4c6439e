package com.lanrobex.admin.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (not a test): launches the manifest's launcher activity under Robolectric, with
 * the permissions granted and Bluetooth on, and prints the screen that it opens.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Screens.allow();
        Activity launcher = Screens.launch();
        Intent opened = Screens.next(launcher);
        System.out.println(launcher.getClass().getSimpleName() + " counted to "
                + ((TextView) launcher.findViewById(R.id.progresstext_id)).getText()
                + " and opened " + (opened == null ? "nothing" : opened.getComponent().getShortClassName()));
    }
}
