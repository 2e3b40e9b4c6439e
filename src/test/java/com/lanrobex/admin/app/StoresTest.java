/*
 * Exercises both SQLite stores through the Robolectric application context, calling them as a
 * screen would and checking the strings they read back. The list getters are expected to put ",,"
 * before each entry, keep entries sorted and free of duplicates, and give the empty string when
 * nothing matches.
 */
package com.lanrobex.admin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SQLite stores, used as a screen would: Datahandler (LATESTDB) and Datahandlertwo (LATESTDBTWO). */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    static final String SITE = "St John's";

    /**
     * Each call makes a new Datahandler object on the shared application context.
     */
    static Datahandler store() {
        return new Datahandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addsListsAndDeletesSitesAndLocations() {
        Datahandler store = store();
        store.insertinto("B");
        store.insertinto("A");
        store.insertinto("A");
        // B, A, A reads back as ",,A,,B": the duplicate A collapses and the order is alphabetical.
        assertEquals(",,A,,B", store.getAsite());

        store.insertintolocation("L2", SITE);
        store.insertintolocation("L1", SITE);
        store.insertintolocation("L9", "Other");
        // Only locations of the named site come back, so L9, stored under Other, is left out.
        assertEquals(",,L1,,L2", store.getAlllocation(SITE));

        assertTrue(store.deletesite("", "A", ""));
        assertEquals(",,B", store.getAsite());
        assertTrue(store.deletelocation("", SITE, "L1"));
        assertEquals(",,L2", store.getAlllocation(SITE));
        // Clearing every location of one site leaves other sites alone, as the check on Other that
        // follows shows.
        assertTrue(store.deletelocationfromsite("", SITE, ""));
        assertEquals("", store.getAlllocation(SITE));
        assertEquals(",,L9", store.getAlllocation("Other"));
        // Deleting rows that are not there returns false, and so does a second delete of site A.
        assertFalse(store.deletestartid("", SITE, ""));
        assertFalse(store.deletesite("", "A", ""));
    }

    @Test
    public void keepsTheResultsOfALocation() {
        Datahandler store = store();
        store.insertintolocation("L1", SITE);
        assertTrue(store.insertresults("pass", SITE, "L1"));
        assertEquals(",,pass", store.getResults(SITE, "L1"));
        // Results for a location that was never inserted are refused with false.
        assertFalse(store.insertresults("pass", SITE, "L2"));
        assertTrue(store.insertrewrite(3, SITE, "L1"));
        assertEquals(3, store.getRewrite(SITE, "L1"));
        assertNull(store.getport(SITE, "L1"));

        store.insertintocable("L1", SITE);
        assertTrue(store.insertshield("Shield", SITE, "L1"));
        assertEquals("Shield", store.getcableshield(SITE, "L1"));

        store.insertintodate("L1", SITE, "2026-12-17", "Cat6");
        assertEquals("2026-12-17", store.getdatelocation(SITE));

        store.insertintoDATA(SITE, "P1");
        store.insertintoDATAI1(SITE, "P1");
        assertTrue(store.insertDATA("data", SITE, "P1"));
        // Data reads back with a single leading space, unlike the ",," lists.
        assertEquals(" data", store.getDATA(SITE, "P1"));
    }

    @Test
    public void keepsTheStartIdsOfALocation() {
        Datahandlertwo store = new Datahandlertwo(RuntimeEnvironment.getApplication());
        store.insertintostartid("L1", SITE, "5");
        store.insertintostartid("L1", SITE, "7");
        store.insertintostartid("L2", SITE, "9");
        // Start ids come back with a space before each one, and L2's id stays out of L1's answer.
        assertEquals(" 5 7", store.getstartid(SITE, "L1"));
    }
}
