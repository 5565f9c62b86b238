package com.velmerel.schoolportal

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import com.velmerel.schoolportal.services.NotifyService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.PusherStubServer

@RunWith(RobolectricTestRunner::class)
class NotifyServiceTest {
    /**
     * Polls every 50 ms for up to 20 s, because the service and the stub server work on other
     * threads; fails with "timed out" after that.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(50)
        }
    }

    @Test
    fun pushEventsFromTheLauncherShowNotificationsThatOpenTheDetailScreen() {
        val server = PusherStubServer()
        server.start()
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val started = shadowOf(main).nextStartedService
            assertEquals(NotifyService::class.java.name, started.component!!.className)
            // Robolectric does not run started services itself; this runs the service with the
            // intent that MainActivity sent.
            Robolectric.buildIntentService(NotifyService::class.java, started).create().handleIntent()

            val vendor = main.getString(R.string.itech_channel)
            val school = main.getString(R.string.school_channel)
            // A trigger sent before a subscription lands reaches no socket and is lost.
            await { server.isSubscribed(vendor) && server.isSubscribed(school) }
            val manager = shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            server.trigger(vendor, "itech-event", """{"title":"Portal update","msg":"New grades page"}""")
            // The checks below expect the vendor event as id 1 and the school event as id 2, so
            // each trigger waits for the one before it.
            await { manager.size() == 1 }
            server.trigger(school, "school-event", """{"title":"Trip","msg":"Bus leaves at 8"}""")
            await { manager.size() == 2 }

            fun shown(id: Int) = manager.getNotification(id).extras.let { listOf(it.getString(Notification.EXTRA_TITLE), it.getString(Notification.EXTRA_TEXT)) }
            assertEquals(listOf("Portal update", "New grades page"), shown(1))
            assertEquals(listOf("Trip", "Bus leaves at 8"), shown(2))
            // savedIntent is the intent this notification's PendingIntent would deliver when
            // tapped.
            val tapped = shadowOf(manager.getNotification(2).contentIntent).savedIntent
            val detail = Robolectric.buildActivity(NotifyDetailActivity::class.java, tapped).setup().get()
            assertEquals("Trip", detail.findViewById<TextView>(R.id.title)!!.text.toString())
            assertEquals("Bus leaves at 8", detail.findViewById<TextView>(R.id.msg)!!.text.toString())
        } finally {
            server.stop()
        }
    }
}
