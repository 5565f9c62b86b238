package com.velmerel.schoolportal

import android.util.Log
import android.widget.Toast
import com.velmerel.schoolportal.extensions.logd
import com.velmerel.schoolportal.extensions.toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AndroidextTest {
    @Test
    fun toastShowsLongByDefaultAndLogdWritesTheDebugLog() {
        // A real activity is needed as the Context that toast and logd extend.
        val activity = Robolectric.buildActivity(NotifyDetailActivity::class.java).setup().get()
        activity.toast("Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // No duration is passed above, so toast is expected to default to LENGTH_LONG.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)

        activity.logd("Opened")
        // Matches on level and message only, not on the tag.
        assertTrue(ShadowLog.getLogs().any { it.type == Log.DEBUG && it.msg == "Opened" })
    }
}
