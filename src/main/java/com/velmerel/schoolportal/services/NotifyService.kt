/*
 * IntentService that subscribes to two Pusher channels, a vendor one and a school one, and turns
 * each bound event's JSON payload into a status-bar notification. onHandleIntent configures and
 * connects both clients in turn. Event callbacks call displayNotificationBar, which is
 * synchronized around the shared notificationId counter. Tapping a notification opens
 * NotifyDetailActivity with the event's title and msg.
 */
package com.velmerel.schoolportal.services

import android.app.IntentService
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.support.v4.app.NotificationCompat
import com.velmerel.schoolportal.NotifyDetailActivity
import com.velmerel.schoolportal.R
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.channel.SubscriptionEventListener
import org.json.JSONObject

class NotifyService : IntentService("NotifyService") {
    /**
     * Vendor portal pusher variables.
     */
    private lateinit var ipusherOption: PusherOptions
    private lateinit var ipusher: Pusher
    private lateinit var ipusherChannel: Channel


    /**
     *  School portal pusher variables.
     */
    private lateinit var spusherOption: PusherOptions
    private lateinit var spusher: Pusher
    private lateinit var spusherChannel: Channel

    /**
     * Runs on the IntentService worker thread and sets up the vendor subscription before the
     * school one.
     */
    override fun onHandleIntent(workIntent: Intent?) {
        itechPushNotification()
        schoolPushNotification()
    }
    /**
     * Incremented before use, so the first notification gets id 1. The same value is also the
     * PendingIntent request code.
     */
    private var notificationId = 0


    /** Vendor pusher notification */
    fun itechPushNotification(){
        // The cluster, key and channel name come from string resources.
        val cluster = getString(R.string.itech_pusher_cluster)
        val key = getString(R.string.itech_pusher_key)
        val channel = getString(R.string.itech_channel)

        ipusherOption = PusherOptions()
        ipusherOption.setCluster(cluster)
        ipusher = Pusher(key, ipusherOption)
        ipusherChannel = ipusher.subscribe(channel)
        // Only events named itech-event reach this listener. data!! throws if the payload is null.
        ipusherChannel.bind("itech-event", object : SubscriptionEventListener {
            override fun onEvent(channelName: String?, eventName: String?, data: String?) {
                displayNotificationBar(data!!,"vendor")
            }
        })
        // The listener is bound before connecting, so events arriving on the opened connection
        // already have a handler.
        ipusher.connect()
    }

    /** School pusher notification */
    fun schoolPushNotification(){
        val cluster = getString(R.string.school_pusher_cluster)
        val key = getString(R.string.school_pusher_key)
        val channel = getString(R.string.school_channel)

        spusherOption = PusherOptions()
        spusherOption.setCluster(cluster)
        spusher = Pusher(key, spusherOption)
        spusherChannel = spusher.subscribe(channel)
        // Same flow for school-event on the school channel.
        spusherChannel.bind("school-event", object : SubscriptionEventListener {
            override fun onEvent(channelName: String?, eventName: String?, data: String?) {
                displayNotificationBar(data!!,getString(R.string.app_name))
            }
        })
        spusher.connect()
    }

    /** Create notification bar */
    private fun createNotificationBar(id:Int,title:String,msg:String)
    {
        // Carries title and msg as extras for NotifyDetailActivity.
        val intent = Intent(this@NotifyService, NotifyDetailActivity::class.java)
        intent.putExtra("title",title)
        intent.putExtra("msg",msg)
        // A unique action and the notification id as request code keep each PendingIntent distinct,
        // so FLAG_UPDATE_CURRENT does not overwrite the title and msg extras of earlier notifications.
        intent.action = System.currentTimeMillis().toString()
        val contentIntent = PendingIntent.getActivity(this@NotifyService,id,intent,PendingIntent.FLAG_UPDATE_CURRENT)
        // With auto-cancel, the notification is removed when tapped.
        val notification: NotificationCompat.Builder =
            NotificationCompat.Builder(this@NotifyService)
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setContentTitle(title)
                .setContentText(msg)
         .setContentIntent(contentIntent).setAutoCancel(true)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Reusing an id would replace that notification, which is why the counter keeps ids
        // distinct.
        notificationManager.notify(id, notification.build())

    }

    /**  Display notification bar  */
    @Synchronized
    private fun displayNotificationBar(alertStr: String,from:String) {
        // For example, the third event received gets id 3.
        notificationId++
        val jsonObject = JSONObject(alertStr)
        // The payload must be a JSON object with title and msg fields, for example
        // {"title":"Exam","msg":"Room 4"}; getString throws JSONException if either is missing.
        createNotificationBar(notificationId,jsonObject.getString("title"),jsonObject.getString("msg"))
    }


}
