/*
 * Stores beacon scan records in a single SQLite table keyed by MAC address, with every field kept
 * as text. SQLiteOpenHelper creates the table on first open and drops and recreates it when the
 * on-disk version is lower than VERSION. Callers write a record through insert, which replaces any
 * row with the same MAC. They read one field back by MAC, or every row as BRTScanRecode objects,
 * and clear the table with delete.
 */
package com.zalvania.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABSE_NAME = "DB_ZALVANIA";
    public static final String TABLE_NAME = "TAB_BRTINFO";

    /**
     * Column names used both in the CREATE TABLE text and in query projections, so renaming one
     * changes the schema.
     */
    public static final String MACADDR     = "macaddr";
    public static final String STIME       = "stime";
    public static final String ETIME       = "etime";
    public static final String UTIME       = "utime";
    public static final String DISTANCES   = "distances";
    public static final String TEMPERATURE = "temperature";
    public static final String ELECTRICITY = "electricity";
    public static final String HARDWARETYPE= "hardwareType";

    //数据库版本
    public static final int VERSION = 2;

    /**
     * The version argument is not used and VERSION is always passed, so raising VERSION is what
     * triggers onUpgrade on existing databases.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, VERSION);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, VERSION, errorHandler);
    }

    //创建信标保存表
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every stored record, so the recreated table starts empty.
        String dropTab = "DROP TABLE TAB_BRTINFO";
        db.execSQL(dropTab);
        db.execSQL(createTable());
    }

    private String createTable(){
        StringBuffer stringBuffer = new StringBuffer();
        // macaddr is the primary key, so each MAC address holds at most one row, which is what
        // lets insert replace a record rather than duplicate it.
        stringBuffer.append("CREATE TABLE ").append(TABLE_NAME)
                .append("(").append(MACADDR).append(" TEXT PRIMARY KEY ,").append(STIME).append(" TEXT,")
                .append(ETIME).append(" TEXT,").append(UTIME).append(" TEXT,")
                .append(DISTANCES).append(" TEXT,").append(TEMPERATURE).append(" TEXT,")
                .append(ELECTRICITY).append(" TEXT,").append(HARDWARETYPE).append(" TEXT);");
        return stringBuffer.toString();
    }

    //插入/更新信标信息
    public boolean insert(ContentValues cv) {
        SQLiteDatabase db=getWritableDatabase();

        // replace deletes any row with the same macaddr and then inserts cv, so columns missing
        // from cv end up null rather than keeping their old values. It returns the new row ID, or
        // -1 on failure, hence the > 0 test.
        long row = db.replace(TABLE_NAME, null, cv);
        return row > 0;
    }

    //通过macAddr查询距离
    public String queryDistances(String macAddr) {
        SQLiteDatabase db = getReadableDatabase();

        if (db.isOpen()){
            // SQLite column names are case-insensitive, so MACADDR matches the macaddr column.
            // Only the first matching row is read, and the primary key allows at most one.
            Cursor cursor = db.query(TABLE_NAME, new String[]{DISTANCES}, "MACADDR =?", new String[]{macAddr}, null, null, null);
            if (cursor.moveToNext()){
                String address = cursor.getString(0);
                cursor.close();
                return address;
            }
            cursor.close();
        }
        db.close();
        // An empty string, not null, stands for no matching row or a database that is not open.
        return "";
    }

    //通过macAddr查询信标开始时间
    public String queryStime(String macAddr){
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME,new String[]{STIME},"MACADDR =?",new String[]{macAddr}, null, null, null);
        if (cursor.moveToNext()){
            String stime=cursor.getString(0);
            cursor.close();
            return stime;
        }else {
            cursor.close();
            db.close();
            // As with queryDistances, a MAC with no row gives an empty string.
            return "";
        }
    }

    //查询数据库中所有信标
    public List<BRTScanRecode> queryAll(){
        SQLiteDatabase db = getReadableDatabase();

        // The projection order fixes the indices 0 to 7 read below, so keep the two in step when
        // adding a column.
        Cursor cursor = db.query(TABLE_NAME, new String[]{MACADDR, STIME, ETIME, UTIME, DISTANCES, TEMPERATURE, ELECTRICITY, HARDWARETYPE}, null, null, null, null, null);

        List<BRTScanRecode> list = new ArrayList<>();

        while (cursor.moveToNext()){
            BRTScanRecode scanRecode = new BRTScanRecode();
            scanRecode.setMacAddr(cursor.getString(0));
            scanRecode.setStartTime(cursor.getString(1));
            scanRecode.setEndTime(cursor.getString(2));
            scanRecode.setUseTime(cursor.getString(3));
            scanRecode.setDistances(cursor.getString(4));
            scanRecode.setTemperature(cursor.getString(5));
            scanRecode.setElectricity(cursor.getString(6));
            scanRecode.setHardwareType(cursor.getString(7));

            list.add(scanRecode);
        }

        cursor.close();
        db.close();
        // An empty table yields an empty list.
        return list;
    }

    //清空数据库表中所有信息
    public boolean delete(){
        SQLiteDatabase db = getWritableDatabase();

        // With no where clause every row is deleted and the count is returned. An already empty
        // table gives 0, so the method reports false.
        long res = db.delete(TABLE_NAME, null, null);

        if (res > 0)
            return true;
        else {
            db.close();
            return false;
        }
    }
}
