/*
 * Stores ignored paths in a local SQLite file and reads them back as plain strings or as list
 * items. The constructor opens one writable handle that every query, insert and delete shares.
 * onCreate builds only the ignore-list table; the junk table is created only by onUpgrade when the
 * new version is 2. Rows are matched either by path text or by their autoincrement id.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Contains methods for dealing with database file
 *
 */
public class Database extends SQLiteOpenHelper
{

    /**
     * Helper table to calculate junk
     */
    public final static String COLUMN_ID_TJ = "_id";
    public final static String COLUMN_PATH_TJ = "path";
    public final static String COLUMN_PACKAGE_TJ = "package";
    public final static String COLUMN_TYPE_TJ = "type";
    public final static String TABLE_JUNKS = "junksTable";
    /**
     * Type codes for the junk table's type column: 0 marks app-specific junk and 1 marks
     * residential junk.
     */
    public final static int JUNK_TYPE_APP_SPECIFIC = 0;
    public final static int JUNK_TYPE_RESIDENTIAL = 1;


    /**
     * Table with ignored paths
     */
    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_PATH = "path";
    public final static String TABLE_IGNORE_LIST = "ignoreListTable";

    private final static String DATABASE_NAME = "devicecleaner.db";
    private final static int DATABASE_VERSION = 1;


    /**
     * Each ignored path gets its own autoincrement id, and path has no unique constraint, so the
     * same path can be stored more than once.
     */
    private final static String CREATE_TABLE_IGNORE_LIST = "create table " + TABLE_IGNORE_LIST + "(" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_PATH + " text not null);";
    private final static String CREATE_TABLE_JUNKS = "create table " + TABLE_JUNKS + "(" + COLUMN_ID_TJ + " integer primary key autoincrement, " + COLUMN_PACKAGE_TJ + " text not null, " + COLUMN_TYPE_TJ + " text not null, " +  COLUMN_PATH_TJ + " text not null);";

    /**
     * Opened once in the constructor and shared by all the read and write methods below.
     */
    SQLiteDatabase database;
    public Database(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_IGNORE_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(Database.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Only a new version of 2 creates the junk table, and no table is dropped here.
        if(newVersion == 2)
            database.execSQL(CREATE_TABLE_JUNKS);
    }

    public ArrayList<String> getPathList()
    {
        ArrayList<String> ignoreList = new ArrayList<>();
        Cursor cursor = database.query(TABLE_IGNORE_LIST, null, null, null, null, null, null);
        if(cursor != null)
        {
            // An empty table or a null cursor both give an empty list, never null, and the cursor
            // is closed on every path.
            if(cursor.getCount() > 0)
            {
                while(cursor.moveToNext())
                    ignoreList.add(cursor.getString(cursor.getColumnIndex(COLUMN_PATH)));
                cursor.close();
                return ignoreList;
            }
            cursor.close();
        }
        return ignoreList;
    }

    public ArrayList<IgnoreList.Item> getPathItemList()
    {
        ArrayList<IgnoreList.Item> ignoreList = new ArrayList<>();
        Cursor cursor = database.query(TABLE_IGNORE_LIST, null, null, null, null, null, null);
        if(cursor != null)
        {
            if(cursor.getCount() > 0)
            {
                while(cursor.moveToNext())
                {
                    String path = cursor.getString(cursor.getColumnIndex(COLUMN_PATH));
                    IgnoreList.Item item = new IgnoreList.Item();
                    try
                    {
                        // The title is the last path segment: "/a/b/" splits to "", "a", "b" and
                        // gives "b", while "/" splits to an empty array, so the indexing throws,
                        // the catch swallows it and the title keeps its default.
                        String[] temp = path.split("/");
                        item.title = temp[temp.length - 1];
                    }
                    catch (Exception e)
                    {
                    }
                    item.description = path;
                    // The row id is kept so the item can later be removed with deletePath(int).
                    item.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                    ignoreList.add(item);
                }
                cursor.close();
                return ignoreList;
            }
            cursor.close();
        }
        return ignoreList;
    }

    public long insertPath(String path)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PATH, path);
        // Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
        return database.insert(TABLE_IGNORE_LIST,null,values);
    }

    public long deletePath(String path)
    {
        // Removes every row with exactly this path and returns how many rows were deleted.
        return database.delete(TABLE_IGNORE_LIST,COLUMN_PATH + "=?",new String[]{path});
    }

    public long deletePath(int id)
    {
        return database.delete(TABLE_IGNORE_LIST,COLUMN_ID + "=?",new String[]{id+""});
    }
}
