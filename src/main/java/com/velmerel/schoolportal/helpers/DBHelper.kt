/*
 * SQLite helper for school.db that holds one notifications table. onCreate builds the table, and
 * onUpgrade drops and rebuilds it, losing stored rows. The insert, all and deleteAll methods take
 * the table name from the caller.
 */
package com.velmerel.schoolportal.helpers

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

val DBNAME = "school.db"
val DBVERSION = 1

class DBHelper(_context: Context):SQLiteOpenHelper(_context, DBNAME,null, DBVERSION){
    override fun onCreate(db: SQLiteDatabase?) {
        // The column name from is quoted because FROM is an SQL keyword.
        db?.execSQL("Create TABLE IF NOT exists notifications (id integer primary key autoincrement , title text ,msg text ,datetime text ,\"from\" text )")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any version bump discards every stored notification before the table is recreated.
        db?.execSQL("DROP TABLE if exists notifications")
        onCreate(db)
    }

    fun insert(table:String,cv:ContentValues):Boolean{
        // SQLiteDatabase.insert returns -1 on failure, so true means a row was written.
        return writableDatabase.insert(table,null,cv) != -1L
    }
    /**
     * The table name is spliced into the SQL text. The caller owns the returned cursor and must
     * close it.
     */
    fun all(table:String):Cursor{
        // The datetime text is year-month-day first, so sorting it lexically follows real time.
        return this.readableDatabase.rawQuery("select * from $table order by datetime asc ", null)
    }
    fun deleteAll(table: String):Boolean{
        // A null where clause deletes every row in the table.
        return !writableDatabase.delete(table,null,null).equals(-1)
    }

}
