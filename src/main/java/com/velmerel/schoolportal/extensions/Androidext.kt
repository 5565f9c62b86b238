/*
 * Activity shortcuts for showing a Toast, long by default, and debug logging tagged with the
 * activity's runtime class name.
 */
package com.velmerel.schoolportal.extensions

import android.app.Activity
import android.util.Log
import android.widget.Toast

fun Activity.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, message, duration).show()
}

fun Activity.logd(message: String) {
    Log.d(javaClass.simpleName, message)
}
