/*
 * Starts the four result screens with pin readings as extras "A" to "Y", then checks the screen
 * each one opens, the binary rows it passes on, the extras it copies and what it saves. run builds
 * the Intent and starts the screen. test adds the extras of a cable test. A pass opens
 * Patchgofinal and a failure opens PatchGoFinals. STRAIGHT gives each pin one bit from 128 down to
 * 1, CROSSED swaps A and B, and SHIELDED adds X at 256.
 */
package com.lanrobex.admin.app;

import static com.lanrobex.admin.app.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that turn the tester's pin readings into a wiring result. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    /**
     * Index i of each readings array belongs to the pin at index i here. Y is null in every array,
     * and X is null except in SHIELDED.
     */
    static final String PINS = "ABCDEFGHXY";
    /** Pin n reaches pin n: A to H, no shield. */
    static final String[] STRAIGHT = {"128", "64", "32", "16", "8", "4", "2", "1", null, null};
    /**
     * A reads 64 and B reads 128, so the A row becomes "01000000" and the B row "10000000", and
     * the wiring does not pass.
     */
    static final String[] CROSSED = {"64", "128", "32", "16", "8", "4", "2", "1", null, null};
    /** Pin n reaches pin n: A to H and the shield X. */
    static final String[] SHIELDED = {"256", "128", "64", "32", "16", "8", "4", "2", "1", null};

    /** Runs the screen on the readings and the extras (name, value ...); returns the screen it opens. */
    static Intent run(Class<? extends Activity> screen, String[] readings, Object... extras) {
        // An explicit Intent for the screen, so the screen starts with these extras as if an
        // earlier screen had launched it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null reading is stored as a null String extra, which ConverttoBinary turns into a row
        // of zeros.
        for (int i = 0; i < PINS.length(); i++) intent.putExtra(PINS.substring(i, i + 1), readings[i]);
        for (int i = 0; i < extras.length; i += 2) {
            // Integer values go in as int extras and everything else as String. extras must come
            // in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        // Returns the first screen started while the activity was set up, or null if it started
        // none.
        return shadowOf(Robolectric.buildActivity(screen, intent).setup().get()).getNextStartedActivity();
    }

    /**
     * The same t1 goes into the four counters t1, p1, f1 and r1, either as an Integer (7) or as a
     * String ("3").
     */
    static Intent test(Class<? extends Activity> screen, String shield, String[] readings, String port, Object t1) {
        return run(screen, readings, "Shields", shield, "I", port, "I1", "1", "J", "Site", "K", "Loc", "cattype", "Cat6",
                "portfinal", "3", "flag", "f", "t1", t1, "p1", t1, "f1", t1, "r1", t1);
    }

    /**
     * Joins each pin's extra with spaces; a pin with no extra appears as "null".
     */
    static String rows(Intent opened, String pins) {
        StringBuilder rows = new StringBuilder();
        for (char pin : pins.toCharArray()) rows.append(opened.getStringExtra(String.valueOf(pin))).append(' ');
        return rows.toString().trim();
    }

    static String screen(Intent opened) {
        return opened.getComponent().getShortClassName();
    }

    @Test
    public void aStraightThroughTestPassesAndCountsThePort() {
        Intent opened = test(ForjustViewing.class, "Un_Shield", STRAIGHT, "P1", 7);

        assertEquals(".Patchgofinal", screen(opened));
        // Each reading becomes an 8-digit row: 128 gives "10000000" and 1 gives "00000001". X and
        // Y, with no reading, give "00000000".
        assertEquals("10000000 01000000 00100000 00010000 00001000 00000100 00000010 00000001 00000000 00000000",
                rows(opened, PINS));
        assertEquals("P1 1 Site Loc 3 f 7 7 7 7 0 Un_Shield", opened.getStringExtra("I") + " " + opened.getStringExtra("I1")
                + " " + opened.getStringExtra("J") + " " + opened.getStringExtra("K") + " " + opened.getStringExtra("portfinal")
                + " " + opened.getStringExtra("flag") + " " + opened.getIntExtra("t1", 0) + " " + opened.getIntExtra("p1", 0)
                + " " + opened.getIntExtra("f1", 0) + " " + opened.getIntExtra("r1", 0)
                + " " + opened.getStringExtra("backfromtype") + " " + opened.getStringExtra("cattype"));
        // portnume counts the passed ports and is "1" after P1.
        assertEquals("1", prefs().getString("portnume", null));
        assertEquals("datasaved P1 Site Loc Cat6 7", prefs().getString("dataISsaving", "") + " " + prefs().getString("I", "")
                + " " + prefs().getString("J", "") + " " + prefs().getString("K", "") + " " + prefs().getString("cattype", "")
                + " " + prefs().getString("t1", ""));
        // find records the port and returns true only if the port was already recorded, so this
        // shows the screen recorded P1 as passed.
        assertTrue(passvalue.find("P1"));

        // The crossed cable fails, so portnume stays at "1".
        assertEquals(".PatchGoFinals", screen(test(ForjustViewing.class, "Un_Shield", CROSSED, "P2", 7)));
        assertEquals("1", prefs().getString("portnume", null));
    }

    @Test
    public void aShieldedTestComparesTheShieldToo() {
        // In a shielded test the rows have 9 digits: A's 256 gives "100000000" and X's 1 gives
        // "000000001".
        Intent opened = test(ForjustViewing.class, "Shield", SHIELDED, "P3", 0);
        assertEquals(".Patchgofinal", screen(opened));
        assertEquals("000000001", opened.getStringExtra("X"));

        String[] shieldOpen = SHIELDED.clone();
        // Removing the X reading turns the shield row into zeros, which fails the test even though
        // A to H are straight.
        shieldOpen[8] = null;
        assertEquals(".PatchGoFinals", screen(test(ForjustViewing.class, "Shield", shieldOpen, "P4", 0)));
    }

    /**
     * The counters arrive as the String "3" and leave as the int 3, with backfromtype "1" and both
     * CLEAR_TOP and NO_ANIMATION set. The last case runs straight readings as a shielded test; X
     * is null there, and the test fails.
     */
    @Test
    public void aSavedTestSendsItsCountersAsNumbersWithoutAnimation() {
        String[][] readings = {STRAIGHT, CROSSED, SHIELDED, STRAIGHT};
        String[] shields = {"Un_Shield", "Un_Shield", "Shield", "Shield"};
        String[] opens = {".Patchgofinal", ".PatchGoFinals", ".Patchgofinal", ".PatchGoFinals"};
        for (int i = 0; i < 4; i++) {
            Intent opened = test(ForjustViewingDatasaved.class, shields[i], readings[i], "S" + i, "3");
            assertEquals(opens[i], screen(opened));
            assertEquals(3, opened.getIntExtra("t1", 0));
            assertEquals("1", opened.getStringExtra("backfromtype"));
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION,
                    opened.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION));
        }
        // Only S0 and S2 pass, so the counter reaches "2".
        assertEquals("2", prefs().getString("portnume", null));
    }

    @Test
    public void aQuickTestConvertsByItsShieldAndPassesTheRestOn() {
        // The quick test reads its shield type from "shield" rather than "Shields", and copies
        // catt, cables, flag, n1, m1 and portvalue unchanged.
        Intent opened = run(QuickForjustViewing.class, SHIELDED, "shield", "Shield", "catt", "Cat6", "cables", "2",
                "flag", "f", "n1", 4, "m1", 5, "portvalue", 6);
        assertEquals(".TestSummary_ForQuickTest", screen(opened));
        // "Shield" selects 9-digit rows: A at 256 gives "100000000", X at 1 gives "000000001", and
        // Y with no reading gives zeros.
        assertEquals("100000000 000000001 000000000", rows(opened, "AXY"));
        assertEquals("Shield Cat6 2 f 4 5 6", opened.getStringExtra("shield") + " " + opened.getStringExtra("catt")
                + " " + opened.getStringExtra("cables") + " " + opened.getStringExtra("flag") + " " + opened.getIntExtra("n1", 0)
                + " " + opened.getIntExtra("m1", 0) + " " + opened.getIntExtra("portvalue", 0));

        // With "Un_Shield" the rows have 8 digits. Without a portvalue extra, the screen passes on
        // 1.
        opened = run(QuickForjustViewing.class, STRAIGHT, "shield", "Un_Shield");
        assertEquals("10000000 00000001 00000000", rows(opened, "AHX"));
        assertEquals(1, opened.getIntExtra("portvalue", 0));
    }

    @Test
    public void aRetestConvertsByTheSavedShieldType() {
        // The retest takes its shield type, site and location from the saved preferences, not from
        // the Intent.
        prefs().edit().putString("cattype", "Shield").putString("sitenameforresult", "Site")
                .putString("locationforresult", "Loc").apply();
        Intent opened = run(MultipleRetestView.class, SHIELDED, "position", "P5", "positionI1", "2", "flag", "f", "t1", 8);
        assertEquals(".MPatchgofinal", screen(opened));
        assertEquals("100000000 000000001", rows(opened, "AX"));
        assertEquals("Site Loc P5 2 Shield f 8", opened.getStringExtra("J") + " " + opened.getStringExtra("K")
                + " " + opened.getStringExtra("I") + " " + opened.getStringExtra("I1") + " " + opened.getStringExtra("cattype")
                + " " + opened.getStringExtra("flag") + " " + opened.getIntExtra("t1", 0));

        // Switching the saved type to Un_Shield gives 8-digit rows, so H at 1 gives "00000001".
        prefs().edit().putString("cattype", "Un_Shield").apply();
        assertEquals("00000001", run(MultipleRetestView.class, STRAIGHT).getStringExtra("H"));
    }

    @Test
    public void readingsBecomeRowsOfTheirWidth() {
        // null and " " read as 0 and give zeros. 256 is "100000000" in binary, and only its
        // rightmost 8 digits, "00000000", remain.
        assertEquals("00000000 00000000 00000001 00000000", ConverttoBinary.trimit(null) + " " + ConverttoBinary.trimit(" ")
                + " " + ConverttoBinary.trimit("1") + " " + ConverttoBinary.trimit("256"));
        // 513 is "1000000001" in binary; the rightmost 9 digits are "000000001".
        assertEquals("000000000 100000000 000000001", ConverttoBinary.trimitt("") + " " + ConverttoBinary.trimitt("256")
                + " " + ConverttoBinary.trimitt("513"));
    }
}
