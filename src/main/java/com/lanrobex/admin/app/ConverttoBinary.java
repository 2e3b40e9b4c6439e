package com.lanrobex.admin.app;

/**
 * Turns a pin's reading from the tester (its number as decimal text) into that pin's row of the
 * wiring map: the binary digits, one per pin. An absent or blank reading is 0.
 */
public class ConverttoBinary {

    /** Eight digits, one per pin A to H: "128" gives "10000000". */
    public static String trimit(String reading) {
        return digits(reading, 8);
    }

    /** Nine digits, pins A to H and the shield X: "256" gives "100000000". */
    public static String trimitt(String reading) {
        return digits(reading, 9);
    }

    // zeros added on the left; of a longer number the rightmost digits
    private static String digits(String reading, int width) {
        int value = reading == null || reading.trim().isEmpty() ? 0 : Integer.parseInt(reading.trim());
        String bits = "000000000" + Integer.toBinaryString(value);
        return bits.substring(bits.length() - width);
    }
}
