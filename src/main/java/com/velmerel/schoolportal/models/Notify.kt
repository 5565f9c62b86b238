/*
 * Model for one notification row. It writes itself into the notifications table and reads every
 * row back as Notify objects in datetime order. The three-argument constructor stamps the current
 * time and leaves id at 0.
 */
package com.velmerel.schoolportal.models

import android.content.ContentValues
import com.velmerel.schoolportal.helpers.DBHelper
import com.velmerel.schoolportal.helpers.todayDatetime

class Notify (_id:Int,_title:String,_msg:String,_datetime:String,_from:String){
    var title = ""
    var msg = ""
    var datetime = ""
    var from = ""
    val TABLE = "notifications"

    constructor():this(0,"","","","")

    constructor(_title: String,_msg: String,_from: String):this(0,_title, _msg,todayDatetime(),_from)

    /**
     * Property initializers and init run in declaration order, so id starts at 0 and init then
     * overwrites it.
     */
    var id = 0
    init {
        this.id = _id
        this.title = _title
        this.msg = _msg
        this.datetime = _datetime
        this.from = _from
    }

    /**
     * id is not put, so the autoincrement column assigns it.
     */
    fun insert(db: DBHelper):Boolean{
        var cv = ContentValues()
        cv.put("title",this.title)
        cv.put("msg",this.msg)
        cv.put("datetime",this.datetime)
        // The key is quoted to match the quoted column name.
        cv.put("\"from\"",this.from)
        return db.insert(TABLE,cv)
    }

    /**
     * Only TABLE is used from this instance, so an empty Notify() is enough to call it.
     */
    fun notifyList(db: DBHelper):ArrayList<Notify>{
        var list = ArrayList<Notify>()
        var cursor = db.all(TABLE)
        // Moving first detects an empty result, which yields an empty list.
        if (cursor.moveToNext()) {
            do {
                list.add(
                    Notify(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4)
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

}
