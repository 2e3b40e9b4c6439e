package com.lanrobex.admin.app;

import java.util.HashSet;
import java.util.Set;

/**
 * The ports that passed their test in this run of the app.
 */
public class passvalue {
    private static final Set<String> passed = new HashSet<>();

    /** Records that the port passed; returns whether it had already passed before. */
    public static boolean find(String port) {
        return !passed.add(port);
    }
}
