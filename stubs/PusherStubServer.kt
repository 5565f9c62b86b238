// Stand-in for the Pusher service, which can't be reached here (tests only): a WebSocket server over
// TLS on port 443, with the key that the test JVM trusts, speaking the part of the Pusher protocol
// that pusher-java-client uses.
package stubs

import com.pusher.java_websocket.WebSocket
import com.pusher.java_websocket.handshake.ClientHandshake
import com.pusher.java_websocket.server.DefaultSSLWebSocketServerFactory
import com.pusher.java_websocket.server.WebSocketServer
import org.json.JSONObject
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class PusherStubServer : WebSocketServer(InetSocketAddress(443)) {
    private val subscribers = ConcurrentHashMap<String, MutableSet<WebSocket>>()

    init {
        val password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { keys.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keyManagers.init(keys, password)
        setWebSocketFactory(DefaultSSLWebSocketServerFactory(SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) }))
    }

    fun isSubscribed(channel: String) = subscribers[channel].orEmpty().isNotEmpty()

    fun trigger(channel: String, event: String, data: String) =
        subscribers[channel].orEmpty().forEach { it.send(message(event, channel, data)) }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        val established = JSONObject().put("socket_id", "${conn.localSocketAddress.port}.${conn.remoteSocketAddress.port}")
        conn.send(message("pusher:connection_established", null, established.put("activity_timeout", 120).toString()))
    }

    override fun onMessage(conn: WebSocket, text: String) {
        val received = JSONObject(text)
        // Only subscribe and ping are handled; pusher:unsubscribe is ignored here, unlike Pusher,
        // which drops that subscription.
        when (received.getString("event")) {
            "pusher:subscribe" -> {
                val channel = received.getJSONObject("data").getString("channel")
                subscribers.getOrPut(channel) { ConcurrentHashMap.newKeySet() }.add(conn)
                conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"))
            }
            "pusher:ping" -> conn.send(message("pusher:pong", null, "{}"))
        }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        subscribers.values.forEach { it.remove(conn) }
    }

    override fun onError(conn: WebSocket?, ex: Exception) = ex.printStackTrace()

    private fun message(event: String, channel: String?, data: String) =
        JSONObject().put("event", event).putOpt("channel", channel).put("data", data).toString()
}
