package com.velmerel.schoolportal

import com.velmerel.schoolportal.helpers.DBHelper
import com.velmerel.schoolportal.models.Notify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class NotifyTest {
    private fun fields(n: Notify) = listOf(n.title, n.msg, n.datetime, n.from)

    @Test
    fun storeKeepsListsInDatetimeOrderAndEmpties() {
        val db = DBHelper(RuntimeEnvironment.getApplication())
        // The later one is inserted first, so the list order must come from datetime, not from
        // insertion order.
        val later = Notify(0, "Trip", "Bus leaves at 8", "2026-12-12 09:00", "School Portal")
        val earlier = Notify(0, "Portal update", "New grades page", "2026-11-12 09:00", "vendor")
        assertTrue(later.insert(db))
        assertTrue(earlier.insert(db))

        val list = Notify().notifyList(db)
        assertEquals(listOf(fields(earlier), fields(later)), list.map(::fields))
        // Both were built with id 0, so the store must give them distinct ids.
        assertTrue(list[0].id != list[1].id)

        val format = "yyyy-MM-dd HH:mm:ss"
        val stamped = Notify("Fees", "Due Friday", "School Portal").datetime
        // The three-argument constructor is expected to stamp the current time; two minutes allows
        // for slow runs.
        assertTrue(abs(SimpleDateFormat(format).parse(stamped)!!.time - System.currentTimeMillis()) < 120_000)

        assertTrue(db.deleteAll("notifications"))
        assertEquals(emptyList<Notify>(), Notify().notifyList(db))
    }
}
