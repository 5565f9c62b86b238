package com.velmerel.schoolportal

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/** Opened from a notification: shows its title and msg. */
class NotifyDetailActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notify_detail)
        // A missing extra gives null, which the TextView shows as empty text.
        findViewById<TextView>(R.id.title)!!.text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.msg)!!.text = intent.getStringExtra("msg")
    }
}
