/*
 * Keeps start ids in LATESTDBTWO, a database file separate from the one Datahandler opens, in a
 * single STARTID table of subname, location and TT. insertintostartid appends a row, and
 * getstartid reads back every TT value for a site and location. The table has no key, so nothing
 * prevents duplicate pairs: each extra insert adds a row that getstartid also returns. Both
 * methods reassign the shared field dh and close it before returning.
 */
package com.lanrobex.admin.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Datahandlertwo extends SQLiteOpenHelper {
    private static final int DATABASE_VERSIONTWO = 1;
    private static final String DATABASE_NAMETWO = "LATESTDBTWO";
    private static final String TABLE_SITENAME = "SITENAME";
    private static final String TABLE_LOCATION = "LOCATION";
    private static final String TABLE_OFFLINE = "OFFLINE";
    private static final String TABLE_DATE = "DATELO";
    private static final String TABLE_CABLE = "CABLES";
    private static final String TABLE_STARTID = "STARTID";
    private static final String SELECT_FROM = "SELECT * FROM ";
    private static final String WHERE = " WHERE ";
    private static final String SELECT = "SELECT ";
    private static final String DELETE_FROM = " DELETE FROM ";
    private static final String FROM = " FROM ";
    private static final String ORDER_BY = " ORDER BY ";

    private static final String KEY_ID = "ID";
    private static final String KEY_NAM = "subname";
    private static final String KEY_LOC = "LOCATIONS";
    private static final String KEY_CABLE = "CABLE";
    private static final String KEY_STRING = "STRINGS";
    private static final String KEY_NAME = "NAME";
    private static final String KEY_PORTOFF = "PORTOFF";
    private static final String KEY_PORTOFFI1 = "PORTOFFI1";
    private static final String KEY_DATAA = "DATAA";
    private static final String KEY_DATE = "DATE";
    private static final String KEY_REWRITE = "REWRITEVALUE";


    public Datahandlertwo(Context context) {
        super(context, DATABASE_NAMETWO, null, DATABASE_VERSIONTWO);
    }

    /**
     * Reassigned and closed inside each method, so it is not left open between calls.
     */
    SQLiteDatabase dh;

    /**
     * Runs only when LATESTDBTWO is first created; with onUpgrade empty, raising the version alone
     * would not rebuild this table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String qr = "CREATE TABLE " + TABLE_STARTID + "("
                + KEY_NAM + " TEXT," + KEY_LOC + " TEXT,TT TEXT" + ")";
        db.execSQL(qr);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Joins TT of every matching row with a leading space, so rows holding 5 and 7 give " 5 7" in
     * cursor order, and none gives "". name is quote-doubled because it is spliced into the SQL;
     * loc is bound.
     */
    public String getstartid(String name, String loc) {
        String urft = "";
        String reducedname = name.replace("'", "''");
        dh = this.getReadableDatabase();
        String query = "select TT" + " from " + TABLE_STARTID + WHERE + KEY_NAM + " ='" + reducedname + "' and LOCATIONS=?";

        Cursor cursor = dh.rawQuery(query, new String[]{String.valueOf(loc)});
        if (cursor.moveToFirst()) {
            do {
                urft = urft + " " + cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dh.close();
        return urft;

    }


    /**
     * Stores the name as given, e.g. A'B as A'B, because ContentValues binds values.
     */
    public void insertintostartid(String location, String name, String startid) {
        // Each call adds a new row rather than replacing one for the same name and location.
        dh = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAM, name);
        values.put(KEY_LOC, location);
        values.put("TT", startid);
        Log.e("created db", "for table ");
        dh.insert(TABLE_STARTID, null, values);
        dh.close();

    }
}
