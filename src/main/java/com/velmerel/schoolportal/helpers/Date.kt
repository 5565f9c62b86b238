/*
 * Formats the current moment with the given pattern, using the default locale and time zone.
 */
package com.velmerel.schoolportal.helpers

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
fun todayDatetime(format:String="yyyy-MM-dd HH:mm:ss"):String {
    return SimpleDateFormat(format).format(Date())
}
