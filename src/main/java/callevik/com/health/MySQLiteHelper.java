/*
 * Stores complaint records in one local SQLite table and returns them as Lead objects or as a raw
 * Cursor. SQLiteOpenHelper calls onCreate to build the table on first open and onUpgrade to
 * rebuild it. Every other method opens the database itself, so no call order is needed. Reads map
 * columns to Lead fields by position, so the CREATE column order, the COLUMNS array and the cursor
 * indexes must stay in step. After insert, only the status column is ever changed, and rows are
 * removed by id.
 */
package callevik.com.health;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class MySQLiteHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "Group_Health_1";

    // Lead table name
    private static final String TABLE_LEAD = "health";

    // Lead Table Columns names
    public static final String KEY_ID = "id";
    /**
     * The string values must equal the literal column names in the CREATE statement, which does
     * not use these constants.
     */
    public static final String KEY_DEPARTMENT = "depart";
    public static final String KEY_SUBJECT = "email_sub";
    private static final String KEY_DATE = "date";
    private static final String KEY_STATUS = "status";
    private static final String KEY_MSG = "msg";
    private static final String KEY_FROM = "email";
    private static final String KEY_POLICY_NO = "policyno";

    /**
     * The projection for getLead. Its order fixes the cursor indexes 0 to 7 read there: id,
     * depart, email_sub, email, date, status, msg, policyno.
     */
    private static final String[] COLUMNS = {KEY_ID, KEY_DEPARTMENT, KEY_SUBJECT,KEY_FROM,KEY_DATE,KEY_STATUS,KEY_MSG,KEY_POLICY_NO};

    public MySQLiteHelper(Context context) {
        // A null CursorFactory gives the default cursor. Raising DATABASE_VERSION makes the
        // framework call onUpgrade on the next open.
        super(context, DATABASE_NAME,null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SELECT * in getAllleads returns columns in this order, and its index reads assume it
        // matches COLUMNS. With AUTOINCREMENT, SQLite assigns ids and does not reuse them after a
        // delete.
        String CREATE_Lead_TABLE = "CREATE TABLE health ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1, "+
                "depart TEXT, " +
                "email_sub TEXT, "+
                "email TEXT, "+
                "date TEXT, "+
                "status  TEXT, " +
                "msg TEXT, "+
                "policyno TEXT )";

// create lead table
        db.execSQL(CREATE_Lead_TABLE);
    }
    public boolean deleteRecord(long id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // The long id is joined straight into the WHERE clause. The result is true only when at
        // least one row was removed, so an unknown id gives false.
        return db.delete(TABLE_LEAD, KEY_ID + "=" + id, null) > 0;
    }
    /**
     * Any version change discards all stored rows: the table is dropped and onCreate builds an
     * empty one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEAD);
        // create fresh table
        this.onCreate(db);
    }

    /**
     * The id column is never written, so SQLite assigns a new id and any id the Lead carries is
     * not stored. The database is closed after the insert.
     */
    public void addLead(Lead Lead) {
        //for logging
        Log.d("addLead", Lead.toString());

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // Creating a Table row
        ContentValues values = new ContentValues();
        values.put(KEY_DEPARTMENT, Lead.getdepartment());
        values.put(KEY_SUBJECT, Lead.getsubject());
        values.put(KEY_FROM, Lead.getfrom());
        values.put(KEY_DATE, Lead.getdate());
        values.put(KEY_STATUS, Lead.getstatus());
        values.put(KEY_MSG, Lead.getmsg());
        values.put(KEY_POLICY_NO,Lead.getpolicy_no());

        // 3. insert
        db.insert(TABLE_LEAD, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();

        Log.i("Add Lead ","Succesfully");
    }

    //Get Single Lead Table row
    public Lead getLead(int id) {

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(TABLE_LEAD, // a. table
                        COLUMNS, // b. column names
                        " id = ?", // c. selections
                        new String[]{String.valueOf(id)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor != null)
            cursor.moveToFirst();

        // The id must exist: the first row is read without checking what moveToFirst returned, and
        // getString on an empty cursor throws.
        Lead al = new Lead();
        al.setId(cursor.getString(0));
        al.setdepartment(cursor.getString(1));
        al.setsubject(cursor.getString(2));
        al.setfrom(cursor.getString(3));
        al.setdate(cursor.getString(4));
        al.setstatus(cursor.getString(5));
        al.setmsg(cursor.getString(6));
        al.setpolicy_no(cursor.getString(7));
        cursor.close();
        //log
        Log.d("getlead("+id+")", al.toString());

        // 5. return lead
        return al;
    }

    //Get All Lead Table row
    public List<Lead> getAllleads() {
        // Builds a fresh list on each call, with the newest id first. An empty table gives an
        // empty list because moveToFirst returns false.
        List<Lead> leads = new LinkedList<Lead>();
        // 1. build the query
        String query = "SELECT  * FROM " + TABLE_LEAD + " ORDER BY id DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build lead and add it to list
        Lead Lead = null;
        if (cursor.moveToFirst()) {
            do {
                Lead = new Lead();
                // These indexes rely on SELECT * returning columns in CREATE order, which matches
                // COLUMNS.
                Lead.setId(cursor.getString(0));
                Lead.setdepartment(cursor.getString(1));
                Lead.setsubject(cursor.getString(2));
                Lead.setfrom(cursor.getString(3));
                Lead.setdate(cursor.getString(4));
                Lead.setstatus(cursor.getString(5));
                Lead.setmsg(cursor.getString(6));
                Lead.setpolicy_no(cursor.getString(7));

                // Add lead to leads
                leads.add(Lead);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("getAllleads()", leads.toString());

        return leads;
    }

    //Update   Lead Table Record
    public int updatelead(Lead Lead) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // Only status is written, and the Lead's other fields are ignored. The return value is the
        // number of rows changed, which is 0 when no row has that id.
        values.put(KEY_STATUS, Lead.getstatus());
        // 3. updating row
        int i = db.update(TABLE_LEAD, //table
                values, // column/value
                KEY_ID + " = ?", // selections
                new String[]{String.valueOf(Lead.getId())}); //selection args

        // 4. close
        db.close();

        return i;

    }

    //Get All Lead Table Records active query
    public Cursor getAllLeadsCursor()
    {
        // Returns an open cursor over all rows in no set order. The caller owns it and must close
        // it.
        SQLiteDatabase db = this.getWritableDatabase();

        return db.query(TABLE_LEAD, new String[] {
                KEY_ID, KEY_DEPARTMENT, KEY_SUBJECT,KEY_FROM,KEY_DATE,KEY_STATUS,KEY_MSG,KEY_POLICY_NO}, null, null, null, null, null, null);
    }
    //Get Count of rows in Lead Table

    public int rows_count() {

// 1. build the query
        String query = "SELECT  * FROM " + TABLE_LEAD;
        // Counts rows by loading all of them into a cursor and reading its size.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    /**
     * Deletes by the Lead's id through a bound argument. Nothing reports whether a row matched.
     */
    public void deletelead(Lead Lead) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(TABLE_LEAD,
                KEY_ID + " = ?",
                new String[] {
                        String.valueOf(Lead.getId())
                });

        // 3. close
        db.close();

        Log.d("deletelead", Lead.toString());

    }
}
