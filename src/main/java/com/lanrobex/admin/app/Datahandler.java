/*
 * Keeps site names, the locations under each site, and per-location result, rewrite, cable, date
 * and offline port values in the on-device SQLite database LATESTDB. Rows are first created by the
 * ContentValues inserts. The boolean update methods then fill one column on the first row matching
 * a name and location, and return false when no such row exists, so the create call must come
 * first. Readers join the matching values into one string. Every method reassigns the shared field
 * dh; the insert, update and read methods close it before returning, while the four delete methods
 * leave it open.
 */
package com.lanrobex.admin.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Datahandler extends SQLiteOpenHelper{
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "LATESTDB";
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
    private  static final String KEY_NAM = "subname";
    private static final String KEY_LOC ="LOCATIONS";
    private static final String KEY_CABLE ="CABLE";
    private static final String KEY_STRING ="STRINGS";
    private static final String KEY_NAME="NAME";
    private static final String KEY_PORT="PORTS";
    private static final String KEY_PORTOFF="PORTOFF";
    private static final String KEY_PORTOFFI1="PORTOFFI1";
    private static final String KEY_DATAA="DATAA";
    private static final String KEY_DATE="DATE";
    private static final String KEY_REWRITE="REWRITEVALUE";

    /**
     * Run last by onCreate; gives LATESTDB's STARTID table an integer key and a NAME column, which
     * is the column deletestartid matches.
     */
    String CREATE_TABLE_STARTIDD = "CREATE TABLE " + TABLE_STARTID + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT" + ")";

    public Datahandler(Context context)
    {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    /**
     * Shared handle that each method reassigns from getWritableDatabase or getReadableDatabase, so
     * its state between calls is whatever the last method left.
     */
    SQLiteDatabase dh;

    /**
     * SQLiteOpenHelper calls this only when LATESTDB does not exist yet. SITENAME uses NAME as its
     * primary key, so each site is held once. The other tables get an ID integer key that SQLite
     * fills on insert.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("created db","now ");
        String CREATE_SITENAMES_TABLE = "CREATE TABLE " + TABLE_SITENAME + "("
                +KEY_NAME + " TEXT PRIMARY KEY "+")";
        db.execSQL(CREATE_SITENAMES_TABLE);
        String CREATE_LOCATION_TABLE = "CREATE TABLE "
                + TABLE_LOCATION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAM + " TEXT,"  + KEY_LOC + " TEXT,"  +KEY_REWRITE+" TEXT,"+ KEY_STRING+" TEXT,"+ KEY_PORT+" TEXT" +")";
        db.execSQL(CREATE_LOCATION_TABLE);

        String CREATE_OFFLINE_TABLE = "CREATE TABLE "
                + TABLE_OFFLINE + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAME + " TEXT,"  + KEY_PORTOFF + " TEXT,"  +KEY_PORTOFFI1+" TEXT,"+ KEY_DATAA+" TEXT" +")";
        db.execSQL(CREATE_OFFLINE_TABLE);

        String DATABASE_OFFLINE_DATE = "CREATE TABLE "
                + TABLE_DATE + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAM + " TEXT,"  + KEY_LOC + " TEXT," +KEY_DATE+" TEXT" +")";

        db.execSQL(DATABASE_OFFLINE_DATE);

        String DATABASE_OFFLINE_CABLE = "CREATE TABLE "
                + TABLE_CABLE + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAM + " TEXT,"  + KEY_LOC + " TEXT,"+KEY_CABLE+" TEXT" +")";

        db.execSQL(DATABASE_OFFLINE_CABLE);

        db.execSQL(CREATE_TABLE_STARTIDD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        dh.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE);

        onCreate(dh);
    }
    /**
     * Adds a site name. NAME is the primary key, so inserting an existing name fails;
     * SQLiteDatabase.insert reports that by returning -1 and logging rather than throwing, so one
     * copy is kept and the caller sees no error.
     */
    public void insertinto(String location)
    {
        dh=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, location);
        Log.e("created db","now ");
        dh.insert(TABLE_SITENAME, null, values);
        dh.close();


    }
    /**
     * Creates the CABLES row that insertshield later fills; CABLE starts null, and repeated calls
     * add further rows for the same pair.
     */
    public void insertintocable(String location, String name)
    {
        // ContentValues binds the value, so the name is stored as given, quotes and all.
        dh=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAM, name);
        values.put(KEY_LOC, location);

        Log.e("created db", "for table ");
        dh.insert(TABLE_CABLE, null, values);
        dh.close();

    }
    /**
     * Sets STRINGS on an existing LOCATION row. subname is spliced into the SQL text, so each
     * quote is doubled first, e.g. O'Neil becomes 'O''Neil'; locations is bound through ?. Returns
     * false, changing nothing, when insertintolocation has not created the row.
     */
    public boolean insertresults(String results,String subname,String locations){
        String reducesubname = subname.replace("'", "''");
        dh=this.getWritableDatabase();
        String query=SELECT_FROM+TABLE_LOCATION+WHERE+KEY_NAM+" ='"+reducesubname+"' and LOCATIONS=?";

        Log.e("Query",query);
        Cursor cursor=dh.rawQuery(query,new String[]{String.valueOf(locations)});
        if(cursor.moveToFirst()){

            // cursor.getInt(0) is the ID because SELECT * lists ID first; only the first matching
            // row is updated even when several share the pair.
            String updatequery= "update LOCATION set "+KEY_STRING +" =?" +WHERE+KEY_ID +"="+cursor.getInt(0);
            Log.e("Query",updatequery);
            dh.execSQL(updatequery, new Object[]{String.valueOf(results)}) ;
            cursor.close();
            dh.close();
            return true;
        }else{
            cursor.close();
            dh.close();
            return false;
        }

    }
    /**
     * Same lookup as insertresults, but both values are bound, so no quote doubling is needed. The
     * int goes into the SQL inside quotes and is stored as text, which getRewrite reads back with
     * getInt.
     */
    public boolean insertrewrite(int results,String subname,String locations){
        dh=this.getWritableDatabase();
        String query=SELECT_FROM+TABLE_LOCATION+WHERE+KEY_NAM+" =? and LOCATIONS=?";

        Log.e("Query",query);
        Cursor cursor=dh.rawQuery(query,new String[]{String.valueOf(subname), String.valueOf(locations)});
        if(cursor.moveToFirst()){

            String updatequery= "update LOCATION set "+KEY_REWRITE +" ='"+results+"'" +WHERE+KEY_ID +"="+cursor.getInt(0);
            Log.e("Query",updatequery);
            dh.execSQL(updatequery) ;
            cursor.close();
            dh.close();
            return true;
        }else{
            cursor.close();
            dh.close();
            return false;
        }
    }
    /**
     * Fills CABLE on the first CABLES row for the site and location, with the same quote doubling
     * for subname; false means insertintocable was never called for this pair.
     */
    public boolean insertshield(String cable,String subname,String locations){
        String reducesubname = subname.replace("'", "''");
        dh=this.getWritableDatabase();
        String query=SELECT_FROM+TABLE_CABLE+WHERE+KEY_NAM+" ='"+reducesubname+"' and LOCATIONS=?";

        Log.e("Query",query);
        Cursor cursor=dh.rawQuery(query,new String[]{String.valueOf(locations)});
        if(cursor.moveToFirst()){
            String updatequery= "update CABLES set "+KEY_CABLE +" =?" +WHERE+KEY_ID +"="+cursor.getInt(0);
            Log.e("Query",updatequery);
            dh.execSQL(updatequery, new Object[]{String.valueOf(cable)}) ;
            cursor.close();
            dh.close();
            return true;
        }else{
            cursor.close();
            dh.close();
            return false;
        }

    }
    /**
     * Writes DATAA into the first OFFLINE row whose NAME and PORTOFF match. Rows made by
     * insertintoDATAI1 leave PORTOFF null, and PORTOFF=? never matches null, so only rows from
     * insertintoDATA can be updated here.
     */
    public boolean insertDATA(String DATA,String name,String portoff)
    {
        String reducedname = name.replace("'", "''");
        dh=this.getWritableDatabase();
        String query=SELECT_FROM+TABLE_OFFLINE+WHERE+KEY_NAME+" ='"+reducedname+"' and PORTOFF=?";
        Log.e("Query",query);
        Cursor cursor=dh.rawQuery(query,new String[]{String.valueOf(portoff)});
        if(cursor.moveToFirst()){
            String updatequery= "update OFFLINE set "+KEY_DATAA +" =?" +WHERE+KEY_ID +"="+cursor.getInt(0);
            Log.e("Query",updatequery);
            dh.execSQL(updatequery, new Object[]{String.valueOf(DATA)}) ;
            cursor.close();
            dh.close();
            return true;
        }else{
            cursor.close();
            dh.close();
            return false;
        }

    }
    public void insertintoDATA(String location,String portoff)
    {
        dh=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, location);
        values.put(KEY_PORTOFF, portoff);


        Log.e("created db", "for table ");
        dh.insert(TABLE_OFFLINE, null, values);
        dh.close();

    }
    /**
     * Adds an OFFLINE row carrying PORTOFFI1 instead of PORTOFF; DATAA stays null.
     */
    public void insertintoDATAI1(String location,String portoffi1)
    {
        dh=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, location);
        values.put(KEY_PORTOFFI1, portoffi1);
        Log.e("created db", "for table ");
        dh.insert(TABLE_OFFLINE, null, values);
        dh.close();

    }
    /**
     * Joins DATAA of every matching row, each prefixed by a space, so one row holding x gives " x"
     * and no row gives "". A row whose DATAA is still null adds the text null, because getString
     * returns null and string concatenation prints it.
     */
    public String getDATA(String location,String portoff)
    {
        String urft="";
        String reducedname = location.replace("'", "''");
        dh=this.getReadableDatabase();
        String query = "select " + KEY_DATAA + " from "+ TABLE_OFFLINE+WHERE+KEY_NAME+ " ='"+reducedname+"' and PORTOFF=?";

        Cursor cursor = dh.rawQuery(query,new String[]{String.valueOf(portoff)});
        if (cursor.moveToFirst()){
            do{
                urft=urft+" "+cursor.getString(0);
            }while(cursor.moveToNext());
        }
        cursor.close();
        dh.close();
        return urft;

    }
    /**
     * Creates the LOCATION row that insertresults, insertrewrite, getResults, getRewrite and
     * getport look up by subname and location; STRINGS, REWRITEVALUE and PORTS start null.
     */
    public void insertintolocation(String location,String name)
    {
        dh=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAM, name);
        values.put(KEY_LOC, location);


        Log.e("created db", "for table ");
        dh.insert(TABLE_LOCATION, null, values);
        dh.close();

    }
    /**
     * Appends a DATELO row on each call rather than replacing an earlier one; getdatelocation
     * settles duplicates by keeping the last row its cursor returns.
     */
    public void insertintodate(String location,String name,String date,String cablee)
    {
        dh=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAM,name);
        values.put(KEY_LOC,location);
        values.put(KEY_DATE,date);


        Log.e("created db", "for table ");
        dh.insert(TABLE_DATE, null, values);
        dh.close();
    }
    /**
     * Returns the site's locations sorted ascending as text, each preceded by ",,", so locations B
     * and A give ",,A,,B". Splitting on ",," therefore yields an empty first piece, and a site
     * with no locations gives "".
     */
    public String getAlllocation(String name)
    {
        String urft="";
        String reducedname = name.replace("'", "''");
        dh=this.getReadableDatabase();
        String query = "SELECT  " + KEY_LOC + " FROM "+ TABLE_LOCATION+WHERE+KEY_NAM+ " = '"+reducedname+"'"+ORDER_BY+KEY_LOC+" ASC ";

        Cursor cursor = dh.rawQuery(query,null);
        if (cursor.moveToFirst()){
            do{
                urft=urft+",,"+cursor.getString(0);
            }while(cursor.moveToNext());
        }
        cursor.close();
        dh.close();
        return urft;

    }

    /**
     * The loop overwrites urft on each row, so the result is the DATE of the last row the cursor
     * returns. No ORDER BY fixes which row that is; a site with no row gives "".
     */
    public String getdatelocation(String name)
    {
        String urft="";
        String reducedname = name.replace("'", "''");
        dh=this.getReadableDatabase();
        String query = "SELECT  " + KEY_DATE + " FROM "+ TABLE_DATE+WHERE+KEY_NAM+ " = '"+reducedname+"'";
        Cursor cursor = dh.rawQuery(query,null);
        if (cursor.moveToFirst()){
            do{
                urft=cursor.getString(0);
            }while(cursor.moveToNext());
        }
        cursor.close();
        dh.close();
        return urft;

    }
    /**
     * Uses the same ",," joining as getAlllocation, over STRINGS for one site and location; a pair
     * stored twice with r1 and r2 gives ",,r1,,r2".
     */
    public String getResults(String subname,String locations)
    {
        String urft="";
        String reducedname = subname.replace("'", "''");
        dh=this.getReadableDatabase();
        String query = "select " + KEY_STRING + " from "+ TABLE_LOCATION+WHERE+KEY_NAM+ " ='"+reducedname+"' and LOCATIONS=?";
        Cursor cursor = dh.rawQuery(query,new String[]{String.valueOf(locations)});
        if (cursor.moveToFirst()){
            do{
                urft=urft+",,"+cursor.getString(0);
            }while(cursor.moveToNext());
        }
        cursor.close();
        dh.close();
        return urft;
    }
    /**
     * Returns REWRITEVALUE of the last matching row read, parsed as an int, or 0 when no row
     * matches.
     */
    public int getRewrite(String subname,String locations)
    {
        int i=0;
        dh=this.getReadableDatabase();
        String query = "select " + KEY_REWRITE + " from "+ TABLE_LOCATION+WHERE+KEY_NAM+ " =? and LOCATIONS=?";

        Cursor cursor = dh.rawQuery(query,new String[]{String.valueOf(subname), String.valueOf(locations)});
        if (cursor.moveToFirst()){
            do{
                i=cursor.getInt(0);
            }while(cursor.moveToNext());
        }
        cursor.close();
        dh.close();
        return i;
    }
    /**
     * Unlike the other readers, this reads only the first matching row; no row gives "".
     */
    public String getcableshield(String subname,String locations)
    {
        String urft="";
        String reducedname = subname.replace("'", "''");
        dh=this.getReadableDatabase();
        String query = "select " + KEY_CABLE + " from "+ TABLE_CABLE+WHERE+KEY_NAM+ " ='"+reducedname+"' and LOCATIONS=?";
        Cursor cursor = dh.rawQuery(query,new String[]{String.valueOf(locations)});
        if (cursor.moveToFirst()){
            urft=cursor.getString(0);
        }
        cursor.close();
        dh.close();
        return urft;
   }
    /**
     * Returns PORTS of the last matching row; a row whose PORTS is unset gives null, and no row
     * gives "".
     */
    public String getport(String subname,String locations)
    {
        String urft="";

        dh=this.getReadableDatabase();
        String query = "select " + KEY_PORT + " from "+ TABLE_LOCATION+WHERE+KEY_NAM+ " =? and LOCATIONS=?";

        Cursor cursor = dh.rawQuery(query,new String[]{String.valueOf(subname), String.valueOf(locations)});
        if (cursor.moveToFirst()){
            do{
                urft=cursor.getString(0);
            }while(cursor.moveToNext());
        }
        cursor.close();
        dh.close();
        return urft;
    }
    /**
     * Lists every site name ascending, each preceded by ",", in the same format as getAlllocation.
     */
    public String getAsite()
    {
        dh=this.getReadableDatabase();
        String query1 = "Select * from "+ TABLE_SITENAME +ORDER_BY+KEY_NAME+" ASC ";
        Cursor cursor = dh.rawQuery(query1,null);
        String urf="";
        if (cursor.moveToFirst()){

            do{
                // stored names may carry doubled quotes
                urf=urf+",,"+cursor.getString(0).replace("''","'");
            }while(cursor.moveToNext());
        }
        cursor.close();
        dh.close();
        return urf;
    }
    /**
     * Deletes the SITENAME row whose NAME equals sub after quote doubling, and returns whether
     * changes() shows that at least one row was removed.
     */
    public boolean deletesite(String id,String sub,String loc)
    {
        String reducesub = sub.replace("'", "''");
        dh=this.getWritableDatabase();
        String query=DELETE_FROM +TABLE_SITENAME+WHERE+KEY_NAME+" ='"+reducesub+"'";
        Log.e("Query",query);
        boolean i=true;
        // rawQuery only prepares the statement; the DELETE runs when moveToFirst steps the cursor,
        // so that call must stay ahead of the changes() check, with no other write in between.
        Cursor cursor=dh.rawQuery(query,null);
        if(cursor.moveToFirst()){
            i=true;
            String updatequery= "update " +TABLE_SITENAME+" set "+KEY_NAME +" ='.'" +WHERE+KEY_ID +"="+cursor.getInt(0);
            Log.e("Query",updatequery);
            dh.execSQL(updatequery) ;
        }else{
            // A DELETE returns no rows; changes() counts the rows that it removed.
            i=DatabaseUtils.longForQuery(dh,"SELECT changes()",null)>0;
        }
        cursor.close();
        // The database is left open here, unlike in the insert and read methods.
        return i;

    }

    /**
     * Removes LATESTDB's STARTID rows whose NAME equals sub, bound through ?, and reports true
     * when changes() shows a row was removed.
     */
    public boolean deletestartid(String id,String sub,String loc)
    {
        dh=this.getWritableDatabase();
        String query=DELETE_FROM +TABLE_STARTID+WHERE+KEY_NAME+" =?";
        Log.e("Query",query);
        boolean i=true;
        Cursor cursor=dh.rawQuery(query,new String[]{String.valueOf(sub)});
        if(cursor.moveToFirst()){
            i=true;
            String updatequery= "update " +TABLE_STARTID+" set "+KEY_NAME +" ='.'" +WHERE+KEY_ID +"="+cursor.getInt(0);
            Log.e("Query",updatequery);
            dh.execSQL(updatequery) ;
        }else{
            // A DELETE returns no rows; changes() counts the rows that it removed.
            i=DatabaseUtils.longForQuery(dh,"SELECT changes()",null)>0;
        }
        cursor.close();
        return i;

    }
    /**
     * Deletes the LOCATION rows for one location under one site, which also discards their
     * STRINGS, REWRITEVALUE and PORTS values.
     */
    public boolean deletelocation(String id,String sub,String loc)
    {
        String reducesub = sub.replace("'", "''");
        dh=this.getWritableDatabase();
        String query=DELETE_FROM +TABLE_LOCATION+WHERE+KEY_LOC+" =? and "+KEY_NAM+"='"+reducesub+"'";
        Log.e("Query",query);
        boolean i=true;
        Cursor cursor=dh.rawQuery(query,new String[]{String.valueOf(loc)});
        if(cursor.moveToFirst()){
            i=true;
            String updatequery= "update " +TABLE_LOCATION+" set "+KEY_LOC +" ='.'" +WHERE+KEY_ID +"="+cursor.getInt(0);
            Log.e("Query",updatequery);
            dh.execSQL(updatequery) ;
        }else{
            // A DELETE returns no rows; changes() counts the rows that it removed.
            i=DatabaseUtils.longForQuery(dh,"SELECT changes()",null)>0;
        }
        cursor.close();
        return i;

    }
    /**
     * Deletes every LOCATION row of the site whatever its location; CABLES and DATELO rows for
     * that site are left untouched.
     */
    public boolean deletelocationfromsite(String id,String sub,String loc)
    {
        String reducesub = sub.replace("'", "''");
        dh=this.getWritableDatabase();
        String query=DELETE_FROM +TABLE_LOCATION+WHERE+KEY_NAM+" ='"+reducesub+"'";
        Log.e("Query",query);
        boolean i=true;
        Cursor cursor=dh.rawQuery(query,null);

        if(cursor.moveToFirst()){
            i=true;
            String updatequery= "update " +TABLE_LOCATION+" set "+KEY_NAM +" ='.' " +"set "+KEY_LOC+" ='.' "+"set "+KEY_STRING+" ='.'" +WHERE+KEY_ID +"="+cursor.getInt(0);
            Log.e("Query",updatequery);
            dh.execSQL(updatequery) ;

        }else{
            // A DELETE returns no rows; changes() counts the rows that it removed.
            i=DatabaseUtils.longForQuery(dh,"SELECT changes()",null)>0;
        }
        cursor.close();
        return i;

    }



}
