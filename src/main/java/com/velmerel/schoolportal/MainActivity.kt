package com.velmerel.schoolportal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.velmerel.schoolportal.services.NotifyService

/** Launcher: starts the service that listens for push notifications. */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only starts the service; this activity sets no layout of its own.
        startService(Intent(this, NotifyService::class.java))
    }
}
